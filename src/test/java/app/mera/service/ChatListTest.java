/*
 * Tests the main screen's chats tab against contacts, rooms and messages written to the database.
 * Rows sort newest first, and a friend's unseen message shows in bold. The list follows new
 * messages, seen marks and removed or re-added contacts. A remade view neither lists a friend
 * twice nor keeps a reused row's picture. openChats builds the shared setup, and the fields main
 * and list hold its screen and list.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ChatFragment;

import org.junit.Test;
import org.robolectric.Shadows;

public class ChatListTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;

    /** Client 1 with two chats: provider 2 (no picture) wrote 30 minutes ago (unseen), client 1 wrote to 3 five minutes ago. */
    private void openChats() {
        logIn("1", "1");
        firebaseUser("2", "فاطمة", "t2");
        firebaseUser("3", "مريم", "t3");
        // Only friend 3 gets a picture URL, served by the test server.
        db("users/3/picture").setValue(ApiUtils.BASE_URL + "pictures/slide1.png");
        db("users/1/contacts/2").setValue("room_a");
        db("users/1/contacts/3").setValue("room_b");
        // The friend's message is older and carries no seen mark, so its row comes second and in
        // bold.
        say("room_a", "2", "هل أنت متاحة؟", 30);
        say("room_b", "1", "شكرا لك", 5);
        main = launch(MainActivity.class, null);
        waitUntil(() -> (list = main.findViewById(R.id.rvChats)) != null);
        // (?s) lets .* cross lines, so the pattern checks only that each name is followed by its
        // last message, in this order.
        waitUntil(() -> texts(list).matches("(?s)مريم\nشكرا لك\n.*فاطمة\nهل أنت متاحة؟\n.*"));
    }

    /** Null while the list waits for its next layout. */
    private Boolean bold(int row) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // A position has no holder until the next layout; callers wait on this or compare it with
        // Boolean.FALSE.
        if (holder == null) return null;
        TextView last = holder.itemView.findViewById(R.id.tvLastMessage);
        return last.getTypeface() != null && (last.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void chatsTabListsFriendsNewestFirstAndOpensTheRoom() {
        openChats();
        // assertFalse on a null would throw, so this relies on openChats having waited for both
        // rows.
        assertFalse(bold(0));
        assertTrue(bold(1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peek leaves the intent queued, so next can still take and launch it.
        Intent started = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals("room_a", started.getStringExtra("conversion_id"));
        ConversionActivity chat = next(main, ConversionActivity.class);
        waitUntil(() -> texts(chat.getWindow().getDecorView()).matches("(?s).*فاطمة المساعدة\n.*هل أنت متاحة؟\n.*"));
    }

    @Test
    public void chatListFollowsNewMessagesSeenMarksAndRemovedContacts() {
        openChats();
        say("room_a", "2", "غدا صباحا؟", 0);
        waitUntil(() -> texts(list).matches("(?s)فاطمة\nغدا صباحا؟\n.*مريم\n.*"));
        assertTrue(bold(0));

        String last = (String) read("chats/room_a/idMessage");
        // The message key is read from chats because say generated it; marking that message seen
        // removes the bold.
        db("messages/room_a/" + last + "/seen").setValue(true);
        waitUntil(() -> Boolean.FALSE.equals(bold(0)));

        say("room_b", "3", "نعم", 0);
        waitUntil(() -> texts(list).matches("(?s)مريم\nنعم\n.*فاطمة\n.*"));

        db("users/1/contacts/3").setValue(null);
        // Both the count and the text are checked, since texts reads only attached views.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && !texts(list).contains("مريم"));
    }

    @Test
    public void aContactRemovedAndAddedAgainGetsItsRowBack() {
        openChats();
        db("users/1/contacts/3").setValue(null);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        db("users/1/contacts/3").setValue("room_b");
        waitUntil(() -> texts(list).matches("(?s)مريم\nشكرا لك\n.*فاطمة\n.*"));
    }

    @Test
    public void aRowWithoutPictureKeepsNoPictureOfTheRowItReuses() {
        openChats();
        ImageView first = row(list, 0).findViewById(R.id.ivUser);
        waitUntil(() -> first.getDrawable() != null);
        Drawable picture = first.getDrawable();
        db("users/1/contacts/3").setValue(null);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Row 0 first holds the friend with a picture. After the removal, row 0 is the friend
        // without one and must not show the old drawable.
        assertNotSame(picture, ((ImageView) row(list, 0).findViewById(R.id.ivUser)).getDrawable());
    }

    /** The chats page's view made again, as a pager does with a page it detaches and attaches again. */
    private void remakeChatsView() {
        ChatFragment chats = page(main, ChatFragment.class);
        // commitNow runs each step at once, so the detach destroys the view and the attach builds
        // a new one before list is read.
        main.getSupportFragmentManager().beginTransaction().detach(chats).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(chats).commitNow();
        list = chats.getView().findViewById(R.id.rvChats);
    }

    @Test
    public void aRemadeChatsViewListsEachFriendOnce() {
        openChats();
        remakeChatsView();
        waitUntil(() -> texts(list).matches("(?s)مريم\nشكرا لك\n.*فاطمة\nهل أنت متاحة؟\n.*"));
        say("room_a", "2", "غدا صباحا؟", 0);
        waitUntil(() -> texts(list).matches("(?s)فاطمة\nغدا صباحا؟\n.*مريم\n.*"));
        // Two items mean the remade view added no second row for the same friend.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedUserDataCallLeavesTheChatsEmpty() throws Exception {
        openChats();
        // Failing the call only now leaves the first view as it was and fails just the reload the
        // remade view starts.
        failCalls(500, "GetUserData");
        remakeChatsView();
        // A fixed number of rounds instead of waitUntil, since the check is that nothing arrives.
        for (int i = 0; i < 100; i++) idle(10);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
