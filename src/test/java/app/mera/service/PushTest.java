/*
 * Robolectric tests of MyFirebaseMessagingService, built with Robolectric.buildService and called
 * directly with a new token or a RemoteMessage carrying only data fields. Results are read from
 * the stored "fcm" preference and from the shadow NotificationManager. tapOnly asserts that
 * exactly one notification was posted with the given title and text, and returns the intent saved
 * in its content PendingIntent, so each test checks where a tap leads.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.mera.service.Services.MyFirebaseMessagingService;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** The one notification posted; returns the intent its tap starts. */
    static Intent tapOnly(String title, String body) {
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals(title, all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStoredAndAChatPushOpensTheRoom() {
        service.onNewToken("tok-1");
        assertEquals("tok-1", SharedPrefernceHelper.getSharedPreferenceString(app, "fcm", ""));

        // The message carries a room and a JSON user. The user's User_ID must become the FriendID
        // extra and idRoom the roomId extra, so tapping opens ConversionActivity on that room.
        service.onMessageReceived(new RemoteMessage.Builder("tok-1").addData("title", "سارة العميلة").addData("body", "مرحبا")
                .addData("idRoom", "room_a").addData("user", "{\"User_ID\":\"1\",\"Fullname\":\"سارة العميلة\"}").build());
        Intent open = tapOnly("سارة العميلة", "مرحبا");
        assertEquals(ConversionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("room_a", open.getStringExtra("roomId"));
        assertEquals("1", open.getStringExtra("FriendID"));
    }

    @Test
    public void aPushWithoutRoomOpensTheAppAndOneWithoutTitleShowsNothing() {
        service.onMessageReceived(new RemoteMessage.Builder("tok-1").addData("title", "رسالة حظر").addData("body", "لا تستطيع الإرسال").build());
        // Without idRoom, tapping must open SplashActivity instead of a chat.
        assertEquals(SplashActivity.class.getName(), tapOnly("رسالة حظر", "لا تستطيع الإرسال").getComponent().getClassName());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The first notification is cancelled so the emptiness check covers only the second
        // message, which has a room but no title and must post nothing.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("tok-1").addData("body", "بلا عنوان").addData("idRoom", "room_a").build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
