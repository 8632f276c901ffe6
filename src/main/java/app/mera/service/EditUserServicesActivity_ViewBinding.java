/*
 * Connects an EditUserServicesActivity to its layout. The constructor looks up the skills
 * container, the skills list and the note field by id and writes them into the activity's fields.
 * It then attaches debounced click listeners that forward the send and back buttons to Submit and
 * BackBtn. The two button views are kept only so that unbind can remove their listeners later.
 * unbind may run once per binding; it clears the activity's view fields and drops every reference.
 */
package app.mera.service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditUserServicesActivity_ViewBinding implements Unbinder {
  private EditUserServicesActivity target;

  private View btnSendView;
  private View btnBackView;

  public EditUserServicesActivity_ViewBinding(EditUserServicesActivity target) {
    // The window's decor view is the search root, so the activity must already have called
    // setContentView, or the required lookups find nothing to bind.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserServicesActivity_ViewBinding(final EditUserServicesActivity target, View source) {
    this.target = target;

    View view;
    target.LayoutSkills = Utils.findRequiredViewAsType(source, R.id.layoutSkills, "field 'LayoutSkills'", LinearLayout.class);
    target.RvSkills = Utils.findRequiredViewAsType(source, R.id.rvSkills, "field 'RvSkills'", RecyclerView.class);
    target.vUserNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'vUserNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'Submit'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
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
    EditUserServicesActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.LayoutSkills = null;
    target.RvSkills = null;
    target.vUserNote = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
