/*
 * Drives the address edit screen: each test logs a user in, opens the screen, waits for the loaded
 * address to appear in the field, then checks what a save, a rejected entry or a failing call
 * leaves on screen and on the server. open must follow logIn, because it blocks until the field
 * equals the expected address, so later typing comes after the load and is not overwritten by it.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditAddressTest extends AppTestBase {
    private static EditUserAddressActivity open(String address) {
        EditUserAddressActivity edit = launch(EditUserAddressActivity.class, null);
        waitUntil(() -> text(edit, R.id.edHomeAddress).equals(address));
        return edit;
    }

    @Test
    public void theSavedCityAndAddressShowOnReopen() throws Exception {
        logIn("2", "2");
        EditUserAddressActivity edit = open("حي العليا");
        Spinner city = edit.findViewById(R.id.spCity);
        assertEquals("الرياض", city.getSelectedItem());
        city.performClick();
        // Under Robolectric the spinner opens as a dialog, and clicking item 1 picks the second
        // city, which the reopened screen must then show as selected.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        type(edit, R.id.edHomeAddress, "شارع التحلية 5");
        edit.findViewById(R.id.btnSend).performClick();
        waitUntil(edit::isFinishing);

        EditUserAddressActivity again = open("شارع التحلية 5");
        assertEquals("جدة", ((Spinner) again.findViewById(R.id.spCity)).getSelectedItem());
        JsonObject u = user("2");
        // City id, skill count and note are joined into one string, so a single assert checks that
        // saving the address left the services data untouched; picking item 1 stores city 2.
        assertEquals("2|2|خبرة خمس سنوات", u.get("City").getAsString() + "|" + u.getAsJsonArray("Skills").size() + "|" + u.get("Note").getAsString());
    }

    @Test
    public void aShortAddressShowsItsErrorAndNothingIsSent() throws Exception {
        logIn("1", "1");
        EditUserAddressActivity edit = open("حي النخيل");
        type(edit, R.id.edHomeAddress, "حي");
        edit.findViewById(R.id.btnSend).performClick();
        // The idle gives a send that should not happen time to reach the server before the
        // unchanged record is checked.
        idle(100);
        assertEquals(edit.getString(R.string.enter_address), error(edit, R.id.edHomeAddress));
        assertFalse(edit.isFinishing());
        assertEquals("حي النخيل", user("1").get("BuildingInfo").getAsString());
    }

    @Test
    public void anErrorAnswerToTheCitiesClosesTheScreenWithItsMessage() throws Exception {
        logIn("2", "2");
        closesOnAnErrorAnswerTo(EditUserAddressActivity.class, "GetCities");
    }

    @Test
    public void anErrorAnswerToTheSaveKeepsTheScreenOpenAsUnsaved() throws Exception {
        logIn("2", "2");
        failCalls(500, "UpdateUserDetail");
        sendKeepsTheScreenOpenAsUnsaved(open("حي العليا"));
    }
}
