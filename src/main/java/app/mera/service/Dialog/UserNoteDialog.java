/*
 * Builds a new untitled dialog on each showDialog call, fills in the name and note, and loads the
 * picture asynchronously into the round image view. Nothing is kept between calls, and the click
 * listener holds the only reference the close button needs.
 */
package app.mera.service.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import app.mera.service.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows a provider's picture, name and note; the close button dismisses it.
 */
public class UserNoteDialog {

    public void showDialog(Context context, String picture, String name, String note) {
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this call has to come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_note);
        ((TextView) dialog.findViewById(R.id.tvNoteName)).setText(name);
        ((TextView) dialog.findViewById(R.id.tvNoteText)).setText(note);
        // With no picture URL the layout's own image stays; while loading and after a failed load
        // the avatar drawable is shown.
        if (picture != null && !picture.isEmpty()) {
            Picasso.get()
                    .load(picture)
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .into((CircleImageView) dialog.findViewById(R.id.ivNotePicture));
        }
        dialog.findViewById(R.id.btnNoteClose).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
