/*
 * Helpers around Firebase: they register listeners together with their removals, format the age of
 * a timestamp, and send push messages. Both send methods build a flat string map and pass it to
 * push. push first reads the target user's FCM token from the database and, only if it finds one,
 * posts the JSON to PUSH_URL with OkHttp. Everything runs asynchronously, and callers get no
 * result or error back.
 */
package app.mera.service.utils;

import android.content.Context;

import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.UserData;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirebaseUtiles {

    /** The push-send endpoint; the system property "mera.push.url" overrides it. */
    public static String PUSH_URL = System.getProperty("mera.push.url", "http://127.0.0.1:8080/fcm/send");

    /**
     * One client serves every push, so connections and threads are shared instead of created per
     * message.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Adds the listener to the query and keeps its removal in removals, for the screen's onDestroy. */
    public static void keepListener(List<Runnable> removals, Query query, ValueEventListener listener) {
        // The Runnable captures this exact query and listener, so running it later removes this
        // listener and no other.
        query.addValueEventListener(listener);
        removals.add(() -> query.removeEventListener(listener));
    }

    public static void keepListener(List<Runnable> removals, Query query, ChildEventListener listener) {
        query.addChildEventListener(listener);
        removals.add(() -> query.removeEventListener(listener));
    }

    /**
     * Milliseconds since the epoch, the unit getTimeAgo expects for its time argument.
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getTimeAgo(long time, Context context) {
        // Integer division rounds down at every step: 90 minutes ago gives the hour form with 1,
        // and 2900 minutes, past the 2880-minute mark of 48 hours, gives the day form with 2. A
        // time in the future gives a negative count and falls into the first branch.
        long minutes = (getCurrentTimeStamp() - time) / 60000;
        if (minutes < 1) {
            return "الآن";
        } else if (minutes < 60) {
            return "منذ " + minutes + " دقيقة";
        } else if (minutes < 24 * 60) {
            return "منذ " + minutes / 60 + " ساعة";
        } else if (minutes < 48 * 60) {
            return "أمس";
        }
        return "منذ " + minutes / (24 * 60) + " يوم";
    }

    /**
     * Carries only title and body, unlike sendMessageNotification, which also adds idRoom and
     * user.
     */
    public static void sendNotification(String title, String body, String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        push(userId, data);
    }

    /**
     * The friend's notification opens the room: MyFirebaseMessagingService reads idRoom and the
     * sender from "user".
     */
    public static void sendMessageNotification(UserData sender, Message message, String friendId, String roomId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", sender.getFullname());
        data.put("body", message.getBody());
        data.put("idRoom", roomId);
        // Plain Gson skips UserData's transient fcm and contacts, so the sender's token and
        // contact map stay out of the payload.
        data.put("user", new Gson().toJson(sender));
        push(friendId, data);
    }

    /**
     * Sends {"to": users/<userId>/fcm, "data": data} to PUSH_URL; a user without a token gets
     * nothing.
     */
    private static void push(String userId, Map<String, String> data) {
        // A one-time read, not a live listener, so a token saved later is not used for this
        // message.
        FirebaseDatabase.getInstance().getReference().child("users").child(userId).child("fcm")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        String fcm = snapshot.getValue(String.class);
                        // Null when the node is absent; the message is then dropped without
                        // notice.
                        if (fcm == null || fcm.isEmpty()) {
                            return;
                        }
                        Map<String, Object> payload = new HashMap<>();
                        payload.put("to", fcm);
                        payload.put("data", data);
                        // The body is {"to": token, "data": map}, so every value in data reaches
                        // the receiving device as a string.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(payload));
                        // enqueue runs the request on OkHttp's own threads; there is no retry, and
                        // a failure only reaches the debug log.
                        client.newCall(new Request.Builder().url(PUSH_URL).post(body).build()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                AppDebug.PrintLog("FirebaseUtiles", "Push failed: " + e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // OkHttp needs the response closed to release its connection; the
                                // status code is not checked.
                                response.close();
                            }
                        });
                    }

                    // A cancelled read, for example when access is denied, sends nothing.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
    }
}
