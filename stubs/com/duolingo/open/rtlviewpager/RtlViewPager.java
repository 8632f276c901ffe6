// Stands in for duolingo's RtlViewPager: in a right-to-left layout the adapter's page 0 is the rightmost page,
// while the positions the caller gives and gets (setCurrentItem, page change listeners) stay the adapter's own.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {
    private boolean rtl;

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int map(int position) {
        return rtl ? getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Layout direction is read only when an adapter is set, so a later change keeps the old
        // order; the library re-reads it when its RTL properties change.
        rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        super.setAdapter(rtl ? new Reversed(adapter) : adapter);
        if (rtl) super.setCurrentItem(map(0), false);
    }

    /**
     * getCurrentItem is not overridden here, so in RTL it returns the reversed position, unlike
     * the library, which maps it back to the adapter's.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(map(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener l) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (rtl && offset > 0) l.onPageScrolled(map(position + 1), 1 - offset, getWidth() - offsetPixels);
                else l.onPageScrolled(map(position), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                l.onPageSelected(map(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                l.onPageScrollStateChanged(state);
            }
        });
    }

    /** The caller's adapter with its positions counted from the other end. */
    private static class Reversed extends PagerAdapter {
        private final PagerAdapter a;

        Reversed(PagerAdapter a) {
            this.a = a;
        }

        private int r(int position) {
            return a.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return a.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return a.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return a.instantiateItem(container, r(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            a.destroyItem(container, r(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            a.setPrimaryItem(container, r(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            a.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            a.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int p = a.getItemPosition(object);
            return p < 0 ? p : r(p);
        }

        @Override
        public Parcelable saveState() {
            return a.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            a.restoreState(state, loader);
        }
    }
}
