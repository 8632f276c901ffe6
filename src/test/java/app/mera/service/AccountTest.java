/*
 * Robolectric tests of the main screen's account tab. A provider sees its stored profile, and each
 * button opens its editor. An edit made in the basic-data editor returns to the tab through the
 * activity result. A client's tab hides the services button.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class AccountTest extends AppTestBase {
    @Test
    public void accountTabShowsTheUserOpensTheEditorsAndTakesTheEditedData() {
        // User 2 with type 2 is the provider account whose name, email and mobile the first
        // assertion expects from the API server.
        logIn("2", "2");
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> main.findViewById(R.id.tvAccountName) != null);
        main.findViewById(R.id.provider_bottom_menu_account).performClick();
        assertEquals("فاطمة المساعدة|provider@example.com|01000000002",
                text(main, R.id.tvAccountName) + "|" + text(main, R.id.tvAccountEmail) + "|" + text(main, R.id.tvAccountMobile));
        assertEquals(EditUserAddressActivity.class.getName(), opened(main, R.id.btnEditAddress));
        assertEquals(EditUserServicesActivity.class.getName(), opened(main, R.id.btnEditServices));
        assertEquals(FaqActivity.class.getName(), opened(main, R.id.btnFaq));

        main.findViewById(R.id.btnEditBasicData).performClick();
        EditUserBasicDataActivity edit = next(main, EditUserBasicDataActivity.class);
        waitUntil(() -> text(edit, R.id.edName).equals("فاطمة المساعدة"));
        type(edit, R.id.edName, "فاطمة أحمد");
        type(edit, R.id.edMobileNumber, "01000000022");
        edit.findViewById(R.id.btnSend).performClick();
        waitUntil(edit::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the test hands
        // the editor's own intent, result code and result intent to the main screen.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("فاطمة أحمد|provider@example.com|01000000022",
                text(main, R.id.tvAccountName) + "|" + text(main, R.id.tvAccountEmail) + "|" + text(main, R.id.tvAccountMobile));
    }

    @Test
    public void aClientHasNoServicesToEdit() {
        logIn("1", "1");
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> main.findViewById(R.id.btnEditServices) != null);
        assertEquals(View.GONE, main.findViewById(R.id.btnEditServices).getVisibility());
    }

    /**
     * Clicks the button and returns the class name of the activity it started, taken from the
     * shadow's queue of started intents, which this consumes.
     */
    private static String opened(Activity from, int button) {
        from.findViewById(button).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
