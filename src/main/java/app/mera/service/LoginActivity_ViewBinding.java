/*
 * Wires LoginActivity's layout to its fields and click handlers. The constructor looks up the
 * email and password EditTexts and the Facebook LoginButton and stores them in the activity's
 * fields. It then attaches debounced click listeners that forward taps on btnLogin, btnRegister
 * and btnGoogle to SubmitLogin, OpenRegister and LoginWithGoogle. The three clickable views are
 * kept so unbind can detach their listeners; unbind also nulls the activity's fields and may run
 * only once.
 */
package app.mera.service;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's click listener later.
   */
  private View view7f0a0060;

  private View view7f0a0067;

  private View view7f0a005d;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field.
    target.UserEmailEditText = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'UserEmailEditText'", EditText.class);
    target.UserPasswordEditText = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'UserPasswordEditText'", EditText.class);
    target.FacebookLoginButton = Utils.findRequiredViewAsType(source, R.id.FacebookLoginButton, "field 'FacebookLoginButton'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'SubmitLogin'");
    view7f0a0060 = view;
    // The debounced listener lets a rapid double tap reach SubmitLogin once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SubmitLogin(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'OpenRegister'");
    view7f0a0067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OpenRegister(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogle, "method 'LoginWithGoogle'");
    view7f0a005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.LoginWithGoogle(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.UserEmailEditText = null;
    target.UserPasswordEditText = null;
    target.FacebookLoginButton = null;

    view7f0a0060.setOnClickListener(null);
    view7f0a0060 = null;
    view7f0a0067.setOnClickListener(null);
    view7f0a0067 = null;
    view7f0a005d.setOnClickListener(null);
    view7f0a005d = null;
  }
}
