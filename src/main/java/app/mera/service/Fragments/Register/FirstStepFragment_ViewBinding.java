/*
 * Assigns FirstStepFragment's terms text view and agree checkbox from the inflated layout by id,
 * and sets both back to null on unbind. Unbinding a second time throws because the target is
 * already cleared.
 */
package app.mera.service.Fragments.Register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FirstStepFragment_ViewBinding implements Unbinder {
  private FirstStepFragment target;

  public FirstStepFragment_ViewBinding(FirstStepFragment target, View source) {
    this.target = target;

    target.vTrems = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'vTrems'", TextView.class);
    target.vUserAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'vUserAgree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FirstStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTrems = null;
    target.vUserAgree = null;
  }
}
