package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.mera.service.Model.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ConversationTest extends AppTestBase {
    /** As the providers list and the chat list open it. */
    private static ConversionActivity open(String room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversionActivity.class).putExtra("FriendID", "2");
        if (room != null) intent.putExtra("conversion_id", room);
        ConversionActivity chat = launch(ConversionActivity.class, intent);
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("فاطمة المساعدة"));
        idle(10);
        return chat;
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

        waitUntil(() -> server.pushesFor("t2").size() == 1);
        JsonObject push = server.pushesFor("t2").get(0);
        String room = push.get("idRoom").getAsString();
        assertEquals("سارة العميلة", push.get("title").getAsString());
        assertEquals("مرحبا، هل أنت متاحة؟", push.get("body").getAsString());
        assertEquals("1", new Gson().fromJson(push.get("user").getAsString(), UserData.class).getUserID());
        assertEquals(room, read("users/1/contacts/2"));
        assertEquals(room, read("users/2/contacts/1"));
        assertEquals("1", read("chats/" + room + "/idSender"));
        assertEquals(1, ((Map<?, ?>) read("messages/" + room)).size());
        waitUntil(() -> texts(chat.getWindow().getDecorView()).contains("مرحبا، هل أنت متاحة؟"));

        View typing = chat.findViewById(R.id.layoutTyping);
        db("chats/" + room + "/typing/2").setValue(true);
        waitUntil(() -> typing.getVisibility() == View.VISIBLE);
        db("chats/" + room + "/typing/2").setValue(false);
        waitUntil(() -> typing.getVisibility() == View.GONE);

        // The friend answers; opening the chat again finds the same room and marks the answer seen.
        say(room, "2", "نعم، متى؟", 0);
        String answer = (String) read("chats/" + room + "/idMessage");
        ConversionActivity again = open(room);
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

        db("members/room_a/2").setValue(false);
        waitUntil(() -> !text.isEnabled());
        assertEquals("", text.getText().toString());
        send(chat, "رغم الحظر");
        idle(100);
        assertEquals("يتعذر إرسال الرسالة ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) read("messages/room_a")).size());

        db("members/room_a/2").setValue(true);
        waitUntil(text::isEnabled);
        send(chat, "شكرا");
        waitUntil(() -> ((Map<?, ?>) read("messages/room_a")).size() == 2);
    }
}
