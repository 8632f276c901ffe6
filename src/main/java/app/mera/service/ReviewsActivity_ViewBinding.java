/*
 * ButterKnife view binding for ReviewsActivity. ButterKnife.bind(this) in onCreate reaches the
 * one-argument constructor, which looks up each @BindView view by ID and assigns it to the
 * matching activity field; unbind sets those fields back to null.
 */
package app.mera.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewsActivity_ViewBinding implements Unbinder {
    private ReviewsActivity target;

    public ReviewsActivity_ViewBinding(ReviewsActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ReviewsActivity_ViewBinding(ReviewsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field name in its message when the ID is missing
        // from the layout or the view has another type.
        target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
        target.btnSigin = Utils.findRequiredViewAsType(source, R.id.btnSigin, "field 'btnSigin'", Button.class);
        target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        target.tvNoItems = Utils.findRequiredViewAsType(source, R.id.tvNoItems, "field 'tvNoItems'", TextView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        ReviewsActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvReviews = null;
        target.btnSigin = null;
        target.edComment = null;
        target.tvUsername = null;
        target.tvNoItems = null;
        target.ivUser = null;
    }
}
