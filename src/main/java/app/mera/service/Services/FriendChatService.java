/*
 * Watches the signed-in user's chats in Firebase Realtime Database and posts a notification when a
 * friend sends a new message. onCreate listens to users/<id>/contacts, whose child values are chat
 * ids, and checkUserContact attaches one listener per chat to the newest child of
 * messages/<chatId>. checkNewMessage then decides whether that message notifies, using the static
 * mapMark and mapSeen maps keyed by chat id. A client bound through LocalBinder changes those maps
 * with stopNotify and startNotify. onDestroy detaches every listener that onCreate and
 * checkUserContact attached.
 */
package app.mera.service.Services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.mera.service.ConversionActivity;
import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.UserData;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendChatService extends Service {

    /**
     * Returned by onBind; getService on it gives in-process clients this running instance.
     */
    public final IBinder mBinder = new LocalBinder();
    private static String TAG = FriendChatService.class.getSimpleName();
    /**
     * Static and keyed by chat id: mapMark true lets the next message in that chat notify, and
     * mapSeen true cancels a notification that is still waiting on its database reads.
     */
    public static Map<String, Boolean> mapMark, mapSeen;
    /**
     * Query and listener for each chat are stored under the same chat id so onDestroy can detach
     * each pair.
     */
    public Map<String, Query> mapQuery;
    public Map<String, String> mapContacts;
    public Map<String, ChildEventListener> mapChildEventListenerMap;
    /**
     * Chat ids already being watched, which stops a second listener being attached when a contact
     * fires again.
     */
    public ArrayList<String> listKey;
    public Map<String, Bitmap> mapBitmap;

    UserData userData;
    Bitmap bitmap;
    /** The contacts listener added in onCreate, removed in onDestroy. */
    ChildEventListener contactsListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mapMark = new HashMap<>();
        mapSeen = new HashMap<>();
        mapQuery = new HashMap<>();
        mapContacts = new HashMap<>();
        mapChildEventListenerMap = new HashMap<>();
        listKey = new ArrayList<>();
        mapBitmap = new HashMap<>();
        userData = new UserData();
        // The id comes from shared preferences under UserID, defaulting to an empty string when
        // none was saved.
        userData.setUserID(SharedPrefernceHelper.getSharedPreferenceString(this, "UserID", ""));

        if (userData != null) {
            // addChildEventListener returns the listener it was given; it is kept so onDestroy can
            // detach it from the same path.
            contactsListener = FirebaseDatabase.getInstance().getReference()
                    .child("users")
                    .child(userData.getUserID())
                    .child("contacts")
                    .addChildEventListener(new ChildEventListener() {
                        // Firebase calls onChildAdded once for each contact already present and
                        // again for each one added later, so every existing chat gets watched at
                        // start.
                        @Override
                        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                            Log.d(TAG, "onChildAdded: " + snapshot);
                            checkUserContact(snapshot);
                        }

                        // A changed contact goes through the same path; checkUserContact ignores a
                        // chat id it already watches.
                        @Override
                        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                            Log.d(TAG, "onChildAdded: " + snapshot);
                            checkUserContact(snapshot);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot snapshot) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
        }
    }

    /**
     * Starts watching the chat whose id is the snapshot's string value, at most once per id.
     */
    private void checkUserContact(DataSnapshot snapshot) {
        if (snapshot != null) {
            String chatID = snapshot.getValue(String.class);
            if (!listKey.contains(chatID)) {
                // limitToLast(1) keeps only the newest message in view; each new message becomes
                // the last child, and onChildAdded fires for it.
                mapQuery.put(chatID,
                        FirebaseDatabase
                                .getInstance()
                                .getReference()
                                .child("messages")
                                .child(chatID)
                                .limitToLast(1));

                mapChildEventListenerMap.put(chatID, new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                        Log.d(TAG, "onChildAdded: " + snapshot);
                        checkNewMessage(snapshot, chatID);
                    }

                    @Override
                    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                        Log.d(TAG, "onChildChanged: " + snapshot);
                        checkNewMessage(snapshot, chatID);
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot snapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
                listKey.add(chatID);
                // Attaching first delivers the chat's current last message, and checkNewMessage
                // swallows it unless startNotify already set a mark for this chat.
                mapQuery.get(chatID).addChildEventListener(mapChildEventListenerMap.get(chatID));
            }
        }
    }

    /**
     * Runs for each newest message of a chat. Without a true mark, the message only switches the
     * mark on and nothing is shown. With a true mark, a message from someone other than the user
     * leads to two reads, the sender's record and the chat's silent flag, before createNotify.
     */
    private void checkNewMessage(DataSnapshot snapshot, String chatID) {
        Message message = snapshot.getValue(Message.class);
        if (mapMark.get(chatID) != null && mapMark.get(chatID)) {
            // Set false here and checked after the asynchronous read, so a stopNotify that arrives
            // in between sets it true and stops this notification.
            mapSeen.put(chatID, false);
            // The user's own messages never notify.
            if (!userData.getUserID().equals(message.getIdSender())) {
                FirebaseDatabase.getInstance().getReference()
                        .child("users")
                        .child(message.getIdSender())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                if (snapshot != null && snapshot.getValue(UserData.class) != null && !mapSeen.get(chatID)) {
                                    UserData userFirend = snapshot.getValue(UserData.class);
                                    // The record may hold no user id (SplashActivity writes only fullname, email and fcm).
                                    userFirend.setUserID(message.getIdSender());
                                    Log.d(TAG, "checkNewMessage : onDataChange: " + chatID);
                                    FirebaseDatabase.getInstance().getReference()
                                            .child("chats")
                                            .child(chatID)
                                            .child("silent")
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot snapshot) {
                                                    Log.d(TAG, "checkNewMessage : SILENT: " + snapshot);
                                                    // An absent silent flag counts as not silent; only
                                                    // an explicit true suppresses the notification.
                                                    if (snapshot.getValue() == null
                                                            || snapshot.getValue(Boolean.class) == false) {
                                                        createNotify(userFirend, chatID, message.getBody());
                                                    }
                                                }

                                                // If the flag cannot be read, the notification is
                                                // still posted.
                                                @Override
                                                public void onCancelled(DatabaseError error) {
                                                    createNotify(userFirend, chatID, message.getBody());
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });
            }
        } else {
            // Example: a newly watched chat has no mark, so its replayed last message lands here
            // and sets the mark true; the next message then notifies.
            mapMark.put(chatID, true);
        }
    }

    /**
     * Called while a room is open: the false mark makes the next message there switch the mark
     * back on instead of notifying, and the true seen flag stops any notification already in
     * progress for it.
     */
    public void stopNotify(String roomId) {
        mapMark.put(roomId, false);
        mapSeen.put(roomId, true);
    }

    /**
     * Turns the mark back on, so the next message in this room can notify straight away.
     */
    public void startNotify(String roomId) {
        mapMark.put(roomId, true);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * Detaches the contacts listener and each per-chat listener recorded in listKey, then empties
     * the query, listener and bitmap maps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference().child("users").child(userData.getUserID()).child("contacts").removeEventListener(contactsListener);
        for (String id : listKey) {
            mapQuery.get(id).removeEventListener(mapChildEventListenerMap.get(id));
        }
        mapQuery.clear();
        mapChildEventListenerMap.clear();
        mapBitmap.clear();
    }

    /**
     * Tapping opens ConversionActivity for the room; with roomId.hashCode() as the notification
     * id, a newer message in the same room replaces the earlier notification, matching the id
     * MyFirebaseMessagingService derives from idRoom.
     */
    public void createNotify(UserData friendUser, String roomId, String body) {
        Intent intent = new Intent(this, ConversionActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("FriendID", friendUser.getUserID());
        MyFirebaseMessagingService.showNotification(this, intent, roomId.hashCode(), friendUser.getFullname(), body);
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, which runs onCreate
     * again and re-attaches the listeners.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Lets a client in the same process reach this instance directly, for example to call
     * stopNotify and startNotify.
     */
    public class LocalBinder extends Binder {
        public FriendChatService getService() {
            return FriendChatService.this;
        }
    }
}
