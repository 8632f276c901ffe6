/*
 * Binds RegisterActivity's StepView and Back button and routes debounced taps on btnBack and
 * btnNext to BackButton and NextButton. The btnBack view serves both as the BtnBack field and as a
 * click source, so it is looked up once and then cast. unbind clears the fields and listeners and
 * throws if run twice.
 */
package app.mera.service;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuhart.stepview.StepView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f0a0053;

  private View view7f0a0065;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.vSteps = Utils.findRequiredViewAsType(source, R.id.svSteps, "field 'vSteps'", StepView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'BtnBack' and method 'BackButton'");
    // castView checks that the found view is a Button and throws with the field name if it is not.
    target.BtnBack = Utils.castView(view, R.id.btnBack, "field 'BtnBack'", Button.class);
    view7f0a0053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.BackButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'NextButton'");
    view7f0a0065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.NextButton(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSteps = null;
    target.BtnBack = null;

    // The kept views let unbind detach the listeners, so later taps no longer reach a released
    // activity.
    view7f0a0053.setOnClickListener(null);
    view7f0a0053 = null;
    view7f0a0065.setOnClickListener(null);
    view7f0a0065 = null;
  }
}
