/*
 * Tests the chat screen, opened with the intents that the providers list, the chat list and a
 * notification build. The first message creates the room, both contacts and a push to the friend.
 * The friend's typing and block flags change the screen. Text typed before the profiles or the
 * room load is kept. A profile failure closes the screen, a deleted room is replaced, and closing
 * stops listeners and timers.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.mera.service.Model.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ConversationTest extends AppTestBase {
    /** As the providers list and the chat list open it. */
    private static ConversionActivity open(String room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversionActivity.class).putExtra("FriendID", "2");
        // Without a room the screen has to find or create one itself.
        if (room != null) intent.putExtra("conversion_id", room);
        ConversionActivity chat = launch(ConversionActivity.class, intent);
        // The expected name is the API profile's, not the one firebaseUser writes, so this waits
        // for the server's answer.
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("فاطمة المساعدة"));
        idle(10);
        return chat;
    }

    private static Intent chatWith(String friend) {
        return new Intent(RuntimeEnvironment.getApplication(), ConversionActivity.class).putExtra("FriendID", friend);
    }

    private static void send(ConversionActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void firstMessageCreatesTheRoomAndNotifiesTheFriend() {
        logIn("1", "1");
        firebaseUser("2", "فاطمة", "t2");
        ConversionActivity chat = open(null);
        send(chat, "مرحبا، هل أنت متاحة؟");

        // Waits for the single push to the friend's token; its idRoom names the room the screen
        // created.
        waitUntil(() -> server.pushesFor("t2").size() == 1);
        JsonObject push = server.pushesFor("t2").get(0);
        String room = push.get("idRoom").getAsString();
        // The title is the sender's API profile name, and user carries the sender's data as a JSON
        // string.
        assertEquals("سارة العميلة", push.get("title").getAsString());
        assertEquals("مرحبا، هل أنت متاحة؟", push.get("body").getAsString());
        assertEquals("1", new Gson().fromJson(push.get("user").getAsString(), UserData.class).getUserID());
        // The room id is stored under both users' contacts, so each side finds the same room.
        assertEquals(room, read("users/1/contacts/2"));
        assertEquals(room, read("users/2/contacts/1"));
        assertEquals("1", read("chats/" + room + "/idSender"));
        assertEquals(1, ((Map<?, ?>) read("messages/" + room)).size());
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("مرحبا، هل أنت متاحة؟"));

        View typing = chat.findViewById(R.id.layoutTyping);
        // typing/<friend id> set to true shows the typing row, and false hides it.
        db("chats/" + room + "/typing/2").setValue(true);
        waitUntil(() -> typing.getVisibility() == View.VISIBLE);
        db("chats/" + room + "/typing/2").setValue(false);
        waitUntil(() -> typing.getVisibility() == View.GONE);

        // The friend answers; opening the chat again finds the same room and marks the answer seen.
        say(room, "2", "نعم، متى؟", 0);
        String answer = (String) read("chats/" + room + "/idMessage");
        ConversionActivity again = open(room);
        // Opening with the room marks the friend's latest message seen, and the room's chats entry
        // too.
        waitUntil(() -> Boolean.TRUE.equals(read("messages/" + room + "/" + answer + "/seen")));
        assertEquals(true, read("chats/" + room + "/seen"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("نعم، متى؟"));
    }

    @Test
    public void theFriendsBlockFlagDisablesInput() {
        logIn("1", "1");
        firebaseUser("2", "فاطمة", "t2");
        db("users/1/contacts/2").setValue("room_a");
        db("members/room_a/1").setValue(true);
        db("members/room_a/2").setValue(true);
        say("room_a", "2", "مرحبا", 1);
        ConversionActivity chat = open("room_a");
        EditText text = chat.findViewById(R.id.edMessage);
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("مرحبا"));
        text.setText("مسودة");

        // The friend's members flag turning false blocks input: the field is disabled and the
        // draft dropped.
        db("members/room_a/2").setValue(false);
        waitUntil(() -> !text.isEnabled());
        assertEquals("", text.getText().toString());
        send(chat, "رغم الحظر");
        idle(100);
        // The send is refused with this toast, and the room still holds only its first message.
        assertEquals("يتعذر إرسال الرسالة ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) read("messages/room_a")).size());

        db("members/room_a/2").setValue(true);
        waitUntil(text::isEnabled);
        send(chat, "شكرا");
        waitUntil(() -> ((Map<?, ?>) read("messages/room_a")).size() == 2);
    }

    /** User 1 has room_a with user 2, who wrote in it. */
    private static void roomWithAMessage() {
        logIn("1", "1");
        firebaseUser("2", "فاطمة", "t2");
        db("users/1/contacts/2").setValue("room_a");
        say("room_a", "2", "مرحبا", 1);
    }

    @Test
    public void sendBeforeTheProfilesLoadKeepsTheText() {
        logIn("1", "1");
        firebaseUser("2", "فاطمة", "t2");
        ConversionActivity chat;
        // While this thread holds the server's monitor, the launch and the send tap happen with no
        // profile loaded.
        synchronized (server) { // the API server answers nothing until the block ends
            chat = launch(ConversionActivity.class, chatWith("2"));
            send(chat, "مرحبا");
        }
        waitUntil(() -> text(chat, R.id.tvUsername).equals("فاطمة المساعدة"));
        // The text typed before the load is still in the field, so sending it now goes out with
        // that body.
        send(chat, text(chat, R.id.edMessage));
        waitUntil(() -> server.pushesFor("t2").size() == 1);
        assertEquals("مرحبا", server.pushesFor("t2").get(0).get("body").getAsString());
    }

    @Test
    public void sendBeforeTheRoomIsKnownKeepsTheText() throws Exception {
        roomWithAMessage();
        ConversionActivity chat;
        synchronized (server) { // no profile answer comes during the launch
            chat = launch(ConversionActivity.class, chatWith("2"));
        }
        // Task by task until the header is set; the contacts read that gives the room answers later.
        for (long end = System.currentTimeMillis() + 10000; text(chat, R.id.tvUsername).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        send(chat, "متى تصلين؟");
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("مرحبا\n"));
        // The early send only kept the text, since the room was not yet known.
        assertEquals("متى تصلين؟", text(chat, R.id.edMessage));
        send(chat, "متى تصلين؟");
        waitUntil(() -> ((Map<?, ?>) read("messages/room_a")).size() == 2);
    }

    @Test
    public void aProfileRequestFailureClosesTheChat() throws Exception {
        logIn("1", "1");
        // Status 0 fails the profile call as on a dropped connection, which gives error_resonse,
        // not error_info.
        failCalls(0, "GetUserData");
        ConversionActivity chat = launch(ConversionActivity.class, chatWith("2"));
        waitUntil(chat::isFinishing);
        assertEquals(chat.getString(R.string.error_resonse), ShadowToast.getTextOfLatestToast());
    }

    /** As a notification tap opens it: the room is given, and here it was deleted. */
    @Test
    public void aMessageInADeletedRoomGoesToANewRoomAndShows() {
        roomWithAMessage();
        db("chats/room_a/isDeleted").setValue(true);
        ConversionActivity chat = launch(ConversionActivity.class, chatWith("2").putExtra("roomId", "room_a"));
        waitUntil(() -> text(chat, R.id.tvUsername).equals("فاطمة المساعدة"));
        idle(10);
        send(chat, "من جديد");
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("من جديد\n"));
        // The contact now points to a new room.
        assertNotEquals("room_a", read("users/1/contacts/2"));
    }

    @Test
    public void closingTheChatStopsItsListenersAndTimer() {
        roomWithAMessage();
        // Its own controller, to close the screen here.
        ActivityController<ConversionActivity> screen = Robolectric.buildActivity(ConversionActivity.class, chatWith("2")).setup();
        waitUntil(() -> texts(screen.get().getWindow().getDecorView()).contains("مرحبا\n"));
        screen.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        db("members/room_a/2").setValue(false);
        idle(120000);
        // The toast count stays the same through a block change and two minutes of looper time.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A zero next task time means nothing is left scheduled on the main looper, so the
        // screen's timer is gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
