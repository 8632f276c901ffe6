/*
 * Fills MainActivity's pager and bottom navigation fields from the layout, using the decor view
 * when only the activity is given; unbind nulls both fields and throws if called a second time.
 */
package app.mera.service;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if the container view is missing or is not an RtlViewPager, naming FramgnetPager in
    // the message.
    target.FramgnetPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'FramgnetPager'", RtlViewPager.class);
    target.BottomMenu = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'BottomMenu'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FramgnetPager = null;
    target.BottomMenu = null;
  }
}
