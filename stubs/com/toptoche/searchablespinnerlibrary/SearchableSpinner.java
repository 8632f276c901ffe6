// Stands in for the SearchableSpinner library: a Spinner whose choices open in a dialog with a title and a closing button.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {
    private String title, positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean performClick() {
        CharSequence[] items = new CharSequence[getCount()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(getItemAtPosition(i));
        // There is no search box: the dialog lists every item, unlike the library, whose dialog
        // filters them by typed text.
        new AlertDialog.Builder(getContext()).setTitle(title)
                .setSingleChoiceItems(items, getSelectedItemPosition(), (d, which) -> {
                    setSelection(which);
                    d.dismiss();
                })
                .setPositiveButton(positiveButton, null).show();
        return true;
    }
}
