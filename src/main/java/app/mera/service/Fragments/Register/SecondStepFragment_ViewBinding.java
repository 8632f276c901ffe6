/*
 * Wires the ten view fields of SecondStepFragment. The constructor finds each view in the inflated
 * layout by id and casts it to the field's type. Unbind sets them all back to null, so the
 * fragment holds no views afterwards. The email and password layout rows are bound along with
 * their inputs, which lets the fragment hide those rows.
 */
package app.mera.service.Fragments.Register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecondStepFragment_ViewBinding implements Unbinder {
  private SecondStepFragment target;

  public SecondStepFragment_ViewBinding(SecondStepFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id stops binding with an exception whose message names
    // the field, for example "field 'vUserMobile'".
    target.vUserName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'vUserName'", EditText.class);
    target.vUserMobile = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'vUserMobile'", EditText.class);
    target.vUserEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'vUserEmail'", EditText.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", LinearLayout.class);
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layoutEmail, "field 'layoutEmail'", LinearLayout.class);
    target.vUserPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'vUserPassword'", EditText.class);
    target.vUserProviderType = Utils.findRequiredViewAsType(source, R.id.rbProvider, "field 'vUserProviderType'", RadioButton.class);
    target.vUserClinetType = Utils.findRequiredViewAsType(source, R.id.rbClient, "field 'vUserClinetType'", RadioButton.class);
    target.rbUserMale = Utils.findRequiredViewAsType(source, R.id.rbUserMale, "field 'rbUserMale'", RadioButton.class);
    target.rbUserFemale = Utils.findRequiredViewAsType(source, R.id.rbUserFemale, "field 'rbUserFemale'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SecondStepFragment target = this.target;
    // Unbind works only once. The target is cleared before the fields, so a repeat call finds null
    // and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields are cleared, matching the ten assigned in the constructor.
    target.vUserName = null;
    target.vUserMobile = null;
    target.vUserEmail = null;
    target.layoutPassword = null;
    target.layoutEmail = null;
    target.vUserPassword = null;
    target.vUserProviderType = null;
    target.vUserClinetType = null;
    target.rbUserMale = null;
    target.rbUserFemale = null;
  }
}
