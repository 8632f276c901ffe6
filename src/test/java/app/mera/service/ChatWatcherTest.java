/*
 * Tests the chat watcher service with contacts and older messages already in place. It posts
 * nothing at start, then posts one notification for a new message from a friend. It stays silent
 * for the user's own messages, for a room flagged silent and for a room marked seen through
 * ServiceUtils.chatSeen. The notification's tap intent then opens the room with the friend's name
 * and message.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import app.mera.service.Services.FriendChatService;
import app.mera.service.Services.ServiceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatWatcherTest extends AppTestBase {
    @Test
    public void newMessagesFromOthersNotifyUnlessTheRoomIsSilentOrOpen() {
        logIn("1", "1");
        firebaseUser("1", "سارة", "t1");
        // As SplashActivity writes it after an email login: no user id in the record.
        db("users/2/fullname").setValue("فاطمة المساعدة");
        db("users/2/email").setValue("provider@example.com");
        db("users/2/fcm").setValue("t2");
        firebaseUser("3", "مريم", "t3");
        db("users/1/contacts/2").setValue("room_a");
        db("users/1/contacts/3").setValue("room_b");
        say("room_a", "2", "قديمة", 60);
        say("room_b", "3", "قديمة", 60);
        // The host's part: Robolectric hands bindService the binder registered here.
        Application app = RuntimeEnvironment.getApplication();
        FriendChatService watcher = Robolectric.buildService(FriendChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FriendChatService.class), watcher.onBind(null));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The messages written before the watcher started are an hour old, and none of them may
        // notify.
        idle(50);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        say("room_a", "2", "هل أنت متاحة؟", 0);
        waitUntil(() -> shadowOf(manager).size() == 1);
        Intent open = PushTest.tapOnly("فاطمة المساعدة", "هل أنت متاحة؟");
        assertEquals(ConversionActivity.class.getName(), open.getComponent().getClassName());
        // The tap intent names the room and the friend; the chat is launched with it at the end.
        assertEquals("room_a", open.getStringExtra("roomId"));
        assertEquals("2", open.getStringExtra("FriendID"));
        // Clearing lets the next steps be checked against an empty manager.
        manager.cancelAll();

        // Each of the next three messages must be ignored: the user's own, one in a room then
        // flagged silent, and one written after the room was marked seen.
        say("room_a", "1", "نعم", 0);
        say("room_b", "3", "مرحبا", 0);
        db("chats/room_b/silent").setValue(true);
        idle(50);
        ServiceUtils.chatSeen(app, "room_a");
        idle(50);
        say("room_a", "2", "وأنا في الطريق", 0);
        // A longer idle, since the check is that nothing arrives.
        idle(100);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // This intent carries roomId, not conversion_id, and still opens the chat.
        ConversionActivity chat = launch(ConversionActivity.class, open);
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("فاطمة المساعدة\n")
                && texts(chat.getWindow().getDecorView()).contains("هل أنت متاحة؟"));
    }
}
