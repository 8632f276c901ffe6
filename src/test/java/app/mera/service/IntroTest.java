/*
 * Walks the intro slider: three pages, each with its title and subtitle checked in turn, with the
 * matching dot drawn filled and the others plain. After the pages, the sign-in and sign-up buttons
 * are each shown to open their screen. A failing slides load skips straight to sign-in.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class IntroTest extends AppTestBase {
    @Test
    public void slidesOnePageEachWithDotsFollowingThenSignInAndSignUp() {
        InfoActivity info = launch(InfoActivity.class, null);
        ViewPager pager = info.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        String[][] slides = {{"ابحث عن مساعدة", "تصفح مقدمات الخدمة في مدينتك"},
                {"احفظ المفضلة", "احفظ مقدمات الخدمة اللواتي تفضلهن"}, {"تواصل مباشرة", "راسل واتصل وقيّم"}};
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            idle(10);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(slides[i][0] + "\n" + slides[i][1] + "\n", texts(page));
            ImageView image = page.findViewById(R.id.Info1Image);
            // The slide image arrives after the page appears, so the test waits for a drawable
            // before checking the dots.
            waitUntil(() -> image.getDrawable() != null);
            for (int d = 0; d < 3; d++) {
                // getCreatedFromResId gives the drawable resource each dot's background came from;
                // on page 1 only dot2 must be the filled one.
                assertEquals(d == i ? R.drawable.bg_fill_dot : R.drawable.bg_dot,
                        shadowOf(info.findViewById(dots[d]).getBackground()).getCreatedFromResId());
            }
        }
        info.findViewById(R.id.btnSignIn).performClick();
        next(info, LoginActivity.class);
        // A second launch gives an unused intro screen on which to tap the sign-up button.
        InfoActivity again = launch(InfoActivity.class, null);
        again.findViewById(R.id.btnSignUp).performClick();
        next(again, RegisterActivity.class);
    }

    @Test
    public void slidesAnsweredWithAnErrorStatusOpenSignIn() throws Exception {
        failCalls(500, "GetSliders");
        next(launch(InfoActivity.class, null), LoginActivity.class);
    }
}
