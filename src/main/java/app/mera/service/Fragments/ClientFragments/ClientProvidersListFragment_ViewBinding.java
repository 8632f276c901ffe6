/*
 * Finds the providers list fragment's four views by ID in the inflated layout and stores them in
 * its fields; each lookup fails if the view is missing or has another type. unbind clears the same
 * fields.
 */
package app.mera.service.Fragments.ClientFragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class ClientProvidersListFragment_ViewBinding implements Unbinder {
  private ClientProvidersListFragment target;

  public ClientProvidersListFragment_ViewBinding(ClientProvidersListFragment target, View source) {
    this.target = target;

    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", SearchView.class);
    target.vUserCity = Utils.findRequiredViewAsType(source, R.id.spCity, "field 'vUserCity'", SearchableSpinner.class);
    target.rvProviders = Utils.findRequiredViewAsType(source, R.id.rvProviders, "field 'rvProviders'", RecyclerView.class);
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClientProvidersListFragment target = this.target;
    // Unbinding is allowed only once, because the target reference is cleared next and a second
    // call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.vUserCity = null;
    target.rvProviders = null;
    target.btnFilter = null;
  }
}
