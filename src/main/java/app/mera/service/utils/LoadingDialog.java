/*
 * Builds a bare, untitled progress dialog for screens to show while they wait; it keeps no state,
 * so each call makes a new dialog.
 */
package app.mera.service.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog {

    /**
     * A spinner that the user cannot dismiss; callers show and hide it themselves.
     */
    public static Dialog Create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The transparent window background leaves only the spinner visible, with no dialog frame
        // around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }
}
