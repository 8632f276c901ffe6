/*
 * Checks the main screen's pager and bottom menu for each user type: clients get four pages and
 * providers three. A tap on a menu item moves the pager, and moving the pager selects the matching
 * menu item.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void clientAndProviderPagesFollowTheBottomMenu() {
        checkPages("1", "1", 4, R.id.client_bottom_menu_favorite, 2, R.id.client_bottom_menu_chat);
        checkPages("2", "2", 3, R.id.provider_bottom_menu_account, 2, R.id.provider_bottom_menu_chat);
    }

    @Test
    public void userDataAnsweredWithAnErrorStatusOpensSignIn() throws Exception {
        logIn("1", "1");
        failCalls(500, "GetUserData");
        next(launch(MainActivity.class, null), LoginActivity.class);
    }

    /**
     * tapped and tappedPage check the menu-to-pager direction, and swipedToOne checks the
     * pager-to-menu direction after moving to page 1.
     */
    private void checkPages(String userId, String type, int pages, int tapped, int tappedPage, int swipedToOne) {
        logIn(userId, type);
        MainActivity main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.container);
        BottomNavigationView menu = main.findViewById(R.id.navigation);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(pages, menu.getMenu().size());
        menu.findViewById(tapped).performClick();
        assertEquals(tappedPage, pager.getCurrentItem());
        // Moving to page 1 in code rather than through the menu tests that the pager updates the
        // menu; for both user types page 1 is chat.
        pager.setCurrentItem(1, true);
        assertEquals(swipedToOne, menu.getSelectedItemId());
    }
}
