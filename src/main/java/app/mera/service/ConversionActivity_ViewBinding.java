/*
 * Binds a ConversionActivity's views to its fields and its send button to SendMessage, then undoes
 * that binding. The constructor looks up each view by id under a root view and fails if one is
 * missing or of the wrong type. It also keeps the button so that unbind can detach its listener.
 * unbind clears every field it set and may run only once.
 */
package app.mera.service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.PullToRefreshRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversionActivity_ViewBinding implements Unbinder {
  private ConversionActivity target;

  private View btnSend;

  public ConversionActivity_ViewBinding(ConversionActivity target) {
    // With no root given, the activity window's decor view is searched, so these views must
    // already be in that window.
    this(target, target.getWindow().getDecorView());
  }

  public ConversionActivity_ViewBinding(final ConversionActivity target, View source) {
    this.target = target;

    View view;
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rvMessages, "field 'rvMessages'", PullToRefreshRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.buttomLayout = Utils.findRequiredViewAsType(source, R.id.buttomLayout, "field 'buttomLayout'", LinearLayout.class);
    target.layoutTyping = Utils.findRequiredViewAsType(source, R.id.layoutTyping, "field 'layoutTyping'", RelativeLayout.class);
    target.edMessage = Utils.findRequiredViewAsType(source, R.id.edMessage, "field 'edMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'SendMessage'");
    // The button is held only by this binding, not the activity, so unbind can still reach it.
    btnSend = view;
    // The debouncing listener filters rapid repeat clicks before calling SendMessage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    ConversionActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvUsername = null;
    target.rvMessages = null;
    target.tvEmpty = null;
    target.buttomLayout = null;
    target.layoutTyping = null;
    target.edMessage = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    btnSend.setOnClickListener(null);
    btnSend = null;
  }
}
