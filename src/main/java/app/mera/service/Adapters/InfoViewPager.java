/*
 * Pages through informational slides, building one InfoFragment per Slider up front from its
 * getTitle_ar, getSlide_Caption_ar and getSlide_Image values; getItem and getCount read that fixed
 * list by index.
 */
package app.mera.service.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.mera.service.Fragments.InfoFragment;
import app.mera.service.Model.Slider;
import app.mera.service.utils.AppDebug;

import java.util.ArrayList;
import java.util.List;

public class InfoViewPager extends FragmentPagerAdapter {

    private static final String TAG = "InfoViewPager";
    private List<Fragment> fragments = new ArrayList<>();


    public InfoViewPager(FragmentManager fm, List<Slider> sliders) {
        super(fm);
        for (Slider slider : sliders) {
            // Logs the total slider count inside the loop, so n sliders print the same line n
            // times.
            AppDebug.PrintLog(TAG, "Slider Number :" + sliders.size());
            this.fragments.add(InfoFragment.newInstance(slider.getTitle_ar(),slider.getSlide_Caption_ar(),slider.getSlide_Image()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
