/*
 * Assigns each view field of ThirdStepFragment by looking up its id in the inflated layout and
 * casting the result to the field's type. unbind nulls those same fields. ButterKnife's
 * findRequiredViewAsType fails when a view with that id is missing or has another type, so layout
 * ids and field types must match.
 */
package app.mera.service.Fragments.Register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class ThirdStepFragment_ViewBinding implements Unbinder {
    private ThirdStepFragment target;

    /**
     * Binds all six fields at construction, using the field names only in error messages.
     */
    public ThirdStepFragment_ViewBinding(ThirdStepFragment target, View source) {
        this.target = target;

        target.vUserAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'vUserAddress'", EditText.class);
        target.layoutNote = Utils.findRequiredViewAsType(source, R.id.layoutNote, "field 'layoutNote'", LinearLayout.class);
        target.vUserNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'vUserNote'", EditText.class);
        target.vUserCity = Utils.findRequiredViewAsType(source, R.id.spCity, "field 'vUserCity'", SearchableSpinner.class);
        target.LayoutSkills = Utils.findRequiredViewAsType(source, R.id.layoutSkills, "field 'LayoutSkills'", LinearLayout.class);
        target.RvSkills = Utils.findRequiredViewAsType(source, R.id.rvSkills, "field 'RvSkills'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThirdStepFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the fragment with null views, so nothing may touch them after
        // unbind.
        target.vUserAddress = null;
        target.layoutNote = null;
        target.vUserNote = null;
        target.vUserCity = null;
        target.LayoutSkills = null;
        target.RvSkills = null;
    }
}
