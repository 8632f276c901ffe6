/*
 * Connects an EditUserAddressActivity to its layout. The constructor stores three required views
 * in the activity's fields. It also attaches debounced click listeners so that btnSend calls
 * Submit() and btnBack calls BackBtn(). unbind() clears those fields and listeners, and it throws
 * IllegalStateException if called again. The one-argument constructor searches the window's decor
 * view, so the content view must already be set.
 */
package app.mera.service;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class EditUserAddressActivity_ViewBinding implements Unbinder {
    private EditUserAddressActivity target;

    /**
     * Both views are kept so unbind() can detach the listeners from the same views.
     */
    private View btnSend;
    private View btnBack;

    public EditUserAddressActivity_ViewBinding(EditUserAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditUserAddressActivity_ViewBinding(final EditUserAddressActivity target, View source) {
        this.target = target;

        target.edHomeAddress = Utils.findRequiredViewAsType(source, R.id.edHomeAddress, "field 'edHomeAddress'", EditText.class);
        target.edBuildingInfo = Utils.findRequiredViewAsType(source, R.id.edBuildingInfo, "field 'edBuildingInfo'", EditText.class);
        target.spCity = Utils.findRequiredViewAsType(source, R.id.spCity, "field 'spCity'", SearchableSpinner.class);
        btnSend = Utils.findRequiredView(source, R.id.btnSend, "method 'Submit'");
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.Submit();}
        });
        btnBack = Utils.findRequiredView(source, R.id.btnBack, "method 'BackBtn'");
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {target.BackBtn();}
        });

    }

    @Override
    public void unbind() {
        EditUserAddressActivity target = this.target;
        // Nulling this.target right after the check makes a second unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edHomeAddress = null;
        target.edBuildingInfo = null;
        target.spCity = null;

        btnSend.setOnClickListener(null);
        btnSend = null;
        btnBack.setOnClickListener(null);
        btnBack = null;

    }
}
