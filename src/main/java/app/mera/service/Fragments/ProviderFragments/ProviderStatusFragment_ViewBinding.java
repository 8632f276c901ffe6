/*
 * Fills the three view fields of ProviderStatusFragment from an inflated layout and clears them
 * again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * Unbind drops the target reference before clearing the fields.
 */
package app.mera.service.Fragments.ProviderFragments;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProviderStatusFragment_ViewBinding implements Unbinder {
  private ProviderStatusFragment target;

  public ProviderStatusFragment_ViewBinding(ProviderStatusFragment target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvONMessage = Utils.findRequiredViewAsType(source, R.id.tvONMessage, "field 'tvONMessage'", TextView.class);
    target.StatusButton = Utils.findRequiredViewAsType(source, R.id.toggleButton, "field 'StatusButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    ProviderStatusFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvONMessage = null;
    target.StatusButton = null;
  }
}
