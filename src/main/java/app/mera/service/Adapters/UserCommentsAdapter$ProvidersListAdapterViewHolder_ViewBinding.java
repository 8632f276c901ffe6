/*
 * Fills the comment row holder's four view fields from its row view and empties them again on
 * unbind. Construction looks up each ID in the source view and throws if one is missing or has the
 * wrong type. The row layout the adapter inflates must therefore contain all four views.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCommentsAdapter$ProvidersListAdapterViewHolder_ViewBinding implements Unbinder {
  private UserCommentsAdapter.ProvidersListAdapterViewHolder target;

  public UserCommentsAdapter$ProvidersListAdapterViewHolder_ViewBinding(
      UserCommentsAdapter.ProvidersListAdapterViewHolder target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // The view must be a CircleImageView, not just any ImageView.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvLastMessage'", TextView.class);
    target.tvTimeMessage = Utils.findRequiredViewAsType(source, R.id.tvTimeMessage, "field 'tvTimeMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    UserCommentsAdapter.ProvidersListAdapterViewHolder target = this.target;
    // Because target is nulled before the fields are cleared, calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.ivUser = null;
    target.tvLastMessage = null;
    target.tvTimeMessage = null;
  }
}
