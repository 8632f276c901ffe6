/*
 * Binds the three views of a message row holder to its fields, and clears them again on unbind.
 * The constructor resolves each id inside the given item view. A missing view, or one of the wrong
 * type, fails there, not later in bindMessage.
 */
package app.mera.service.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConversionMassagesAdapter$ConversionMassagesAdapterViewHolder_ViewBinding implements Unbinder {
  private ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder target;

  public ConversionMassagesAdapter$ConversionMassagesAdapterViewHolder_ViewBinding(ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error raised when this id is absent from source.
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layoutMessage, "field 'layoutMessage'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tvMessageTime, "field 'tvMessageTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder target = this.target;
    // unbind works once: the target is dropped below, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.layoutMessage = null;
    target.tvMessage = null;
    target.tvMessageTime = null;
  }
}
