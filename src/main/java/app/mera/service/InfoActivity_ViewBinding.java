/*
 * Binds InfoActivity's three dot views and its ViewPager by id, and routes debounced clicks on the
 * sign-up and sign-in buttons to SignUp and SignIn. The button views are kept in fields only so
 * that unbind can remove their listeners. unbind works once per binding: it sets the target
 * reference to null first, so a second call throws. It then clears the four view fields on the
 * activity and both listeners.
 */
package app.mera.service;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View btnSignUpView;
  private View btnSignInView;

  public InfoActivity_ViewBinding(InfoActivity target) {
    // The decor view is the search root, so the content view must already be set, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    target.dot1 = Utils.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.dot3, "field 'dot3'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'SignUp'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'SignIn'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SignIn();
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.viewPager = null;

    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
  }
}
