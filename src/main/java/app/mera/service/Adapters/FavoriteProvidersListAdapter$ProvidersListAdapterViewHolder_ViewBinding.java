/*
 * Connects the nine widget fields of a favorite-provider row holder to the views with matching ids
 * in that row, and later clears them. The constructor looks each id up under source with
 * Utils.findRequiredViewAsType, which throws if a view is absent or not of the requested class, so
 * the row layout must contain all nine. unbind nulls the same fields and drops the holder
 * reference, so it can run once per binding.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FavoriteProvidersListAdapter$ProvidersListAdapterViewHolder_ViewBinding implements Unbinder {
  private FavoriteProvidersListAdapter.ProvidersListAdapterViewHolder target;

  public FavoriteProvidersListAdapter$ProvidersListAdapterViewHolder_ViewBinding(
      FavoriteProvidersListAdapter.ProvidersListAdapterViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when this lookup fails.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvSkills = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkills'", TextView.class);
    target.tvNumberOfComments = Utils.findRequiredViewAsType(source, R.id.tvNumberOfComments, "field 'tvNumberOfComments'", TextView.class);
    target.btnFav = Utils.findRequiredViewAsType(source, R.id.btnFav, "field 'btnFav'", CheckBox.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", LinearLayout.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteProvidersListAdapter.ProvidersListAdapterViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvUsername = null;
    target.tvAddress = null;
    target.tvSkills = null;
    target.tvNumberOfComments = null;
    target.btnFav = null;
    target.tvCount = null;
    target.btnChat = null;
    target.btnCall = null;
  }
}
