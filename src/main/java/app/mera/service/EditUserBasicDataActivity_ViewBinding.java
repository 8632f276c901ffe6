/*
 * Wires EditUserBasicDataActivity to its layout. Each id is looked up in the source view and
 * assigned to the matching activity field, and click listeners route four views to SelectImage,
 * Submit, OpenChangePassword and BackBtn. The one-argument constructor uses the activity window's
 * decor view as the source. unbind reverses all of this and may run only once.
 */
package app.mera.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserBasicDataActivity_ViewBinding implements Unbinder {
  private EditUserBasicDataActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View ivUserView;

  private View btnSendView;

  private View btnChangePasswordView;

  private View btnBackView;

  public EditUserBasicDataActivity_ViewBinding(EditUserBasicDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditUserBasicDataActivity_ViewBinding(final EditUserBasicDataActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string in its message.
    // castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.ivUser, "field 'ivUser' and method 'SelectImage'");
    target.ivUser = Utils.castView(view, R.id.ivUser, "field 'ivUser'", CircleImageView.class);
    ivUserView = view;
    // ButterKnife's debouncing listener calls doClick, which forwards the click to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SelectImage();
      }
    });
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edMobileNumber = Utils.findRequiredViewAsType(source, R.id.edMobileNumber, "field 'edMobileNumber'", EditText.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.edSN = Utils.findRequiredViewAsType(source, R.id.edSN, "field 'edSN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'Submit'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword' and method 'OpenChangePassword'");
    target.btnChangePassword = Utils.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'", Button.class);
    btnChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenChangePassword();
      }
    });
    // btnBack has no field in the activity, so only its click handler is bound.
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
    EditUserBasicDataActivity target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.edName = null;
    target.edMobileNumber = null;
    target.edEmail = null;
    target.edSN = null;
    target.btnSend = null;
    target.btnChangePassword = null;

    // Detaching the listeners drops the references to the activity held by the click handlers.
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
