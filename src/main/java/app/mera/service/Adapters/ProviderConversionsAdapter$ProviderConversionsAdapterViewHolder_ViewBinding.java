/*
 * Connects a ProviderConversionsAdapterViewHolder's view fields to the views of one inflated row.
 * The constructor looks up each id in the row and stores the typed view in the holder, and unbind
 * later sets them all to null. ButterKnife.bind in the holder creates an instance of this class.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProviderConversionsAdapter$ProviderConversionsAdapterViewHolder_ViewBinding implements Unbinder {
  private ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder target;

  @UiThread
  public ProviderConversionsAdapter$ProviderConversionsAdapterViewHolder_ViewBinding(
      ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent from the row or the view is
    // not of the given class, and the quoted field name goes into that error message.
    target.ConversionLayout = Utils.findRequiredViewAsType(source, R.id.ConversionLayout, "field 'ConversionLayout'", RelativeLayout.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvLastMessage'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ConversionLayout = null;
    target.ivUser = null;
    target.tvUsername = null;
    target.tvAddress = null;
    target.tvLastMessage = null;
    target.btnChat = null;
  }
}
