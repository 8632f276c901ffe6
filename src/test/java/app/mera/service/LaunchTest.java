/*
 * Covers the splash screen's choice of next screen, based on the login state and the user's record
 * in the Firebase realtime database. With nobody logged in it shows the slides. With a full record
 * it opens main and leaves the record as it was. With a missing or partial record it fetches the
 * user from the server, writes it back and opens main once.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchWithNobodyLoggedInShowsTheSlides() {
        SplashActivity splash = launch(SplashActivity.class, null);
        InfoActivity info = next(splash, InfoActivity.class);
        waitUntil(() -> texts(info.getWindow().getDecorView()).contains("ابحث عن مساعدة"));
    }

    @Test
    public void launchWithACompleteRecordOpensTheMainScreen() {
        logIn("1", "1");
        Map<String, Object> record = new HashMap<>();
        record.put("fullname", "سارة");
        record.put("email", "client@example.com");
        record.put("fcm", "token-1");
        FirebaseDatabase.getInstance().getReference().child("users/1").setValue(record);
        next(launch(SplashActivity.class, null), MainActivity.class);
        // Equality with the written map shows the splash neither added nor changed any key of a
        // complete record.
        assertEquals(record, read("users/1"));
    }

    @Test
    public void launchWithAMissingOrIncompleteRecordFetchesTheUserAndOpensTheMainScreenOnce() {
        logIn("1", "1");
        launchOpensTheMainScreenOnce();
        // Clearing only fcm makes the record incomplete, so the second run goes through the fetch
        // path again.
        db("users/1/fcm").setValue(null);
        launchOpensTheMainScreenOnce();
    }

    @Test
    public void launchWhoseUserFetchGetsAnErrorStatusShowsTheSlides() throws Exception {
        logIn("1", "1");
        failCalls(500, "GetUserData");
        next(launch(SplashActivity.class, null), InfoActivity.class);
    }

    private void launchOpensTheMainScreenOnce() {
        SplashActivity splash = launch(SplashActivity.class, null);
        next(splash, MainActivity.class);
        idle(200);
        Map<?, ?> user = (Map<?, ?>) read("users/1");
        assertEquals("سارة العميلة", user.get("fullname"));
        assertEquals("client@example.com", user.get("email"));
        assertTrue(user.containsKey("fcm"));
        // A later write under the user's node must not make the splash start main a second time,
        // and a null next activity shows that it did not.
        db("users/1/contacts/2").setValue("room_a");
        idle(200);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
