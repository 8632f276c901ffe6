/*
 * Binds FaqActivity's list view by id and routes debounced back-button clicks to BackBtn. unbind,
 * allowed once, clears the list field and removes the click listener.
 */
package app.mera.service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaqActivity_ViewBinding implements Unbinder {
  private FaqActivity target;

  private View btnBackView;

  public FaqActivity_ViewBinding(FaqActivity target) {
    // The decor view is the lookup root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FaqActivity_ViewBinding(final FaqActivity target, View source) {
    this.target = target;

    View view;
    target.rvFaqs = Utils.findRequiredViewAsType(source, R.id.rvFaqs, "field 'rvFaqs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'BackBtn'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackBtn();
      }
    });
  }

  @Override
  public void unbind() {
    FaqActivity target = this.target;
    // A repeated unbind throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFaqs = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
