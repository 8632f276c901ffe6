/*
 * Wires a ConversionActivity_copy instance to its layout. The constructor finds seven required
 * views by id and stores them in the target's fields. It also attaches a debounced click listener
 * to btnSend that calls target.SendMessage(). unbind() reverses this by nulling those fields and
 * detaching the listener, and it can succeed only once per binding. The one-argument constructor
 * searches the window's decor view, so the activity's content view must already be set.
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

public class ConversionActivity_copy_ViewBinding implements Unbinder {
    /**
     * Held so unbind() can clear the target's fields; setting it to null is how a repeated unbind
     * is detected.
     */
    private ConversionActivity_copy target;

    /**
     * Kept only so unbind() can remove the click listener from this same view.
     */
    private View btnSend;

    public ConversionActivity_copy_ViewBinding(ConversionActivity_copy target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConversionActivity_copy_ViewBinding(final ConversionActivity_copy target, View source) {
        this.target = target;

        target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rvMessages, "field 'rvMessages'", PullToRefreshRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.buttomLayout = Utils.findRequiredViewAsType(source, R.id.buttomLayout, "field 'buttomLayout'", LinearLayout.class);
        target.layoutTyping = Utils.findRequiredViewAsType(source, R.id.layoutTyping, "field 'layoutTyping'", RelativeLayout.class);
        target.edMessage = Utils.findRequiredViewAsType(source, R.id.edMessage, "field 'edMessage'", EditText.class);
        // Found as a plain View because only its click is bound, not a field; the string names
        // this binding in the message if the required lookup fails.
        btnSend = Utils.findRequiredView(source, R.id.btnSend, "method 'SendMessage'");
        // The debouncing listener ignores repeat clicks in quick succession, so rapid taps do not
        // call SendMessage several times.
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
                                       @Override
                                       public void doClick(View p0) {
                                           target.SendMessage();
                                       }
                                   });
    }

    @Override
    public void unbind() {
        ConversionActivity_copy target = this.target;
        // Because this.target is cleared right after this check, a second unbind finds null and
        // throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUser = null;
        target.tvUsername = null;
        target.rvMessages = null;
        target.tvEmpty = null;
        target.buttomLayout = null;
        target.layoutTyping = null;
        target.edMessage = null;

        btnSend.setOnClickListener(null);
        btnSend = null;

    }
}
