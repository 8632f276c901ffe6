/*
 * Tests the password change reached from the basic-data editor. A valid change is checked against
 * the server's own login call, and too short or mismatched input is rejected on the screen. A
 * failing save call keeps the screen open.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {
    private static boolean logsIn(String password) throws IOException {
        // True only when the login answer's user field is a JSON object, which the tests take as
        // the server accepting the password.
        return call("UserLogin", "Email", "client@example.com", "Password", password).get("user").isJsonObject();
    }

    @Test
    public void theServerAcceptsTheNewPassword() throws Exception {
        logIn("1", "1");
        EditUserBasicDataActivity edit = launch(EditUserBasicDataActivity.class, null);
        // The editor must hold the loaded email before the button is tapped; the other tests pass
        // it as the UserEmail extra instead.
        waitUntil(() -> text(edit, R.id.edEmail).equals("client@example.com"));
        edit.findViewById(R.id.btnChangePassword).performClick();
        ChangePasswordActivity change = next(edit, ChangePasswordActivity.class);
        type(change, R.id.edNewPassword, "654321");
        type(change, R.id.edConfirmPassword, "654321");
        change.findViewById(R.id.btnSavePassword).performClick();
        waitUntil(change::isFinishing);
        assertTrue(logsIn("654321"));
        // After the change, the password from before no longer logs in.
        assertFalse(logsIn("123456"));
    }

    @Test
    public void aShortOrMismatchedPasswordShowsItsErrorAndNothingIsSent() throws Exception {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("UserEmail", "client@example.com"));
        // Both fields match, so the rejection comes from the length of five characters.
        type(change, R.id.edNewPassword, "12345");
        type(change, R.id.edConfirmPassword, "12345");
        change.findViewById(R.id.btnSavePassword).performClick();
        assertEquals(change.getString(R.string.err_password), error(change, R.id.edNewPassword));
        type(change, R.id.edNewPassword, "654321");
        type(change, R.id.edConfirmPassword, "654320");
        change.findViewById(R.id.btnSavePassword).performClick();
        assertEquals(change.getString(R.string.err_password_match), error(change, R.id.edConfirmPassword));
        // Gives any call that was sent by mistake time to land before the screen and the stored
        // password are checked.
        idle(100);
        assertFalse(change.isFinishing());
        // The password from before still logs in, so no change reached the server.
        assertTrue(logsIn("123456"));
    }

    @Test
    public void anErrorStatusShowsUnsavedAndKeepsTheScreen() throws Exception {
        failCalls(500, "ChangeUserPassword");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("UserEmail", "client@example.com"));
        type(change, R.id.edNewPassword, "654321");
        type(change, R.id.edConfirmPassword, "654321");
        change.findViewById(R.id.btnSavePassword).performClick();
        // Waits for the toast count because the answer comes on a network thread.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(change.getString(R.string.unsaved), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
