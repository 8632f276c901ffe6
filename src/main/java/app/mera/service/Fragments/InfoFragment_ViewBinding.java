/*
 * Binds InfoFragment's title text, description text and image by id from the inflated view, and
 * sets all three fields back to null on unbind.
 */
package app.mera.service.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoFragment_ViewBinding implements Unbinder {
    private InfoFragment target;

    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the error
        // message names the field being bound.
        target.info1Title = Utils.findRequiredViewAsType(source, R.id.info1Title, "field 'info1Title'", TextView.class);
        target.info1Description = Utils.findRequiredViewAsType(source, R.id.info1Description, "field 'info1Description'", TextView.class);
        target.Info1Image = Utils.findRequiredViewAsType(source, R.id.Info1Image, "field 'Info1Image'", ImageView.class);
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info1Title = null;
        target.info1Description = null;
        target.Info1Image = null;
    }
}
