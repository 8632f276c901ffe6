/*
 * Covers the basic-data edit screen: loading the signed-in client's data, validating each field,
 * picking a profile picture and saving everything to the server. open logs in user 1 and waits for
 * the loaded name, so later typing is not overwritten. The picture tests tap the image and answer
 * the started activity with a small PNG written to the cache, then fetch what the server serves
 * back and compare it with that PNG.
 */
package app.mera.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class EditBasicDataTest extends AppTestBase {
    private EditUserBasicDataActivity open() {
        logIn("1", "1");
        EditUserBasicDataActivity edit = launch(EditUserBasicDataActivity.class, null);
        waitUntil(() -> text(edit, R.id.edName).equals("سارة العميلة"));
        return edit;
    }

    @Test
    public void theTypedDataAndTheCroppedPictureEndOnTheServer() throws Exception {
        EditUserBasicDataActivity edit = open();
        // Both storage permissions are granted before the tap, so the screen starts the picker
        // without asking and the next activity started for result is the picker itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ivUser).performClick();
        idle(10);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, crop.intent.getAction());
        File png = new File(edit.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Answering the recorded intent with a file URI to the 4x4 PNG delivers the picked image
        // back to the screen as a successful result.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        type(edit, R.id.edName, "سارة أحمد");
        type(edit, R.id.edMobileNumber, "05000000011");
        type(edit, R.id.edEmail, "sara@mera.com");
        type(edit, R.id.edSN, "21234567890123");
        edit.findViewById(R.id.btnSend).performClick();
        waitUntil(edit::isFinishing);
        JsonObject u = user("1");
        // Gender is never typed here, so the expected value checks that the save leaves that field
        // as it was loaded.
        assertEquals("سارة أحمد|05000000011|sara@mera.com|21234567890123|male", u.get("Fullname").getAsString() + "|"
                + u.get("Phone").getAsString() + "|" + u.get("Email").getAsString() + "|" + u.get("IqamaNo").getAsString() + "|" + u.get("Gender").getAsString());
        // The stored Picture is a URL; reading it and comparing the bytes with the written PNG
        // checks that the uploaded file is the picked one, unchanged.
        try (InputStream picture = new URL(u.get("Picture").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), picture.readAllBytes());
        }
    }

    @Test
    public void anEmptyOrShortFieldShowsItsErrorAndNothingIsSent() throws Exception {
        EditUserBasicDataActivity edit = open();
        type(edit, R.id.edName, "");
        type(edit, R.id.edMobileNumber, "0500");
        // Each value breaks one rule: an empty name, a four-digit phone, an email with no @ and a
        // four-digit ID number, so all four errors must show at once.
        type(edit, R.id.edEmail, "client.example.com");
        type(edit, R.id.edSN, "2123");
        edit.findViewById(R.id.btnSend).performClick();
        idle(100);
        // Expected and actual errors are concatenated in field order, so a missing or misplaced
        // error changes the string and fails the one assert.
        assertEquals(edit.getString(R.string.err_name) + edit.getString(R.string.err_phone) + edit.getString(R.string.err_email) + edit.getString(R.string.err_sn),
                error(edit, R.id.edName) + error(edit, R.id.edMobileNumber) + error(edit, R.id.edEmail) + error(edit, R.id.edSN));
        assertFalse(edit.isFinishing());
        assertEquals("سارة العميلة", user("1").get("Fullname").getAsString());
    }

    @Test
    public void anErrorAnswerToTheLoadClosesTheScreenWithItsMessage() throws Exception {
        logIn("1", "1");
        closesOnAnErrorAnswerTo(EditUserBasicDataActivity.class, "GetUserData");
    }

    @Test
    public void anErrorAnswerToTheSaveKeepsTheScreenOpenAsUnsaved() throws Exception {
        failCalls(500, "UpdateUserBasicData");
        sendKeepsTheScreenOpenAsUnsaved(open());
    }

    @Test
    public void thePictureIsPickedOnceTheAskedPermissionsAreGranted() throws Exception {
        assertNotEquals("", pickAfterAsking(open(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void thePictureIsPickedWhenOnlyReadingIsGranted() throws Exception {
        EditUserBasicDataActivity edit = open();
        // Only reading is granted up front, so the tap still asks for both permissions and the
        // helper answers with read granted and write denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNotEquals("", pickAfterAsking(edit, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /** Taps the picture, answers the permission request granting {@code granted}, picks an image and saves: the saved picture. */
    private String pickAfterAsking(EditUserBasicDataActivity edit, String... granted) throws Exception {
        edit.findViewById(R.id.ivUser).performClick();
        idle(10);
        // The request made by the tap is read back, so the answer uses its own request code and
        // permission order.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        int[] results = new int[asked.requestedPermissions.length];
        // Each result comes from checkSelfPermission after granting, so any permission not in
        // granted is reported as denied; asking for read and write but granting only read gives
        // granted, then denied.
        for (int i = 0; i < results.length; i++) results[i] = edit.checkSelfPermission(asked.requestedPermissions[i]);
        // Robolectric does not answer permission requests by itself, so the answer is delivered by
        // calling the callback directly, and that is what lets the screen go on to start the
        // picker.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File png = new File(edit.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        edit.findViewById(R.id.btnSend).performClick();
        waitUntil(edit::isFinishing);
        return user("1").get("Picture").getAsString();
    }
}
