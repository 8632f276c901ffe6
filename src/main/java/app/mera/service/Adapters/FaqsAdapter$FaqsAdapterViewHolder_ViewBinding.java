/*
 * Binds the five views of an FAQ row holder to its fields, and nulls them on unbind. The
 * constructor resolves each id inside the row view. Any missing view, or one of the wrong type,
 * fails at once there.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FaqsAdapter$FaqsAdapterViewHolder_ViewBinding implements Unbinder {
  private FaqsAdapter.FaqsAdapterViewHolder target;

  public FaqsAdapter$FaqsAdapterViewHolder_ViewBinding(FaqsAdapter.FaqsAdapterViewHolder target,
      View source) {
    this.target = target;

    // The field expand_top is bound to the id lyt_expand_top; the names differ, so the id is what
    // links them.
    target.expand_top = Utils.findRequiredViewAsType(source, R.id.lyt_expand_top, "field 'expand_top'", LinearLayout.class);
    target.FaqQuestion = Utils.findRequiredViewAsType(source, R.id.FaqQuestion, "field 'FaqQuestion'", TextView.class);
    target.bt_expand = Utils.findRequiredViewAsType(source, R.id.bt_expand, "field 'bt_expand'", ImageButton.class);
    target.lyt_expand = Utils.findRequiredViewAsType(source, R.id.lyt_expand, "field 'lyt_expand'", LinearLayout.class);
    target.FaqAnswer = Utils.findRequiredViewAsType(source, R.id.FaqAnswer, "field 'FaqAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqsAdapter.FaqsAdapterViewHolder target = this.target;
    // A second unbind call throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expand_top = null;
    target.FaqQuestion = null;
    target.bt_expand = null;
    target.lyt_expand = null;
    target.FaqAnswer = null;
  }
}
