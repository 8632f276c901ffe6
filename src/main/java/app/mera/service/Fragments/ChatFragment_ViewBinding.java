/*
 * Binds ChatFragment's empty-state text and chat list by id from the inflated view, and clears
 * both fields again on unbind.
 */
package app.mera.service.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the error names
        // the field.
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.RVChats = Utils.findRequiredViewAsType(source, R.id.rvChats, "field 'RVChats'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmpty = null;
        target.RVChats = null;
    }
}
