/*
 * Gives every Robolectric test a fresh host. startHost starts the API server on a free port and
 * points the app's static URLs at it. stopHost destroys the launched screens and stops the server
 * and any proxy. failCalls puts a proxy in front of the server that fails chosen calls. The
 * remaining helpers drive the app: waitUntil and idle advance the main looper while network
 * threads answer, launch and next start screens, and the others read views, post API calls and
 * write or read the database paths the app uses.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.server.ApiServer;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.UserData;
import app.mera.service.utils.FirebaseUtiles;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The host's part for every test: a fresh API server on a free port, an empty Firebase, Picasso's provider. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every controller a test launched, kept so stopHost can destroy them; it is static because
     * launch and next are static helpers.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    protected ApiServer server;
    /**
     * Set only by failCalls; stays null otherwise, which stopHost checks.
     */
    private HttpServer proxy;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the server take a free port, which getPort reads back.
        server = ApiServer.start(0);
        // Both static URLs are rewritten for each test, so the app's calls and its push posts
        // reach this test's server and not an earlier one's.
        ApiUtils.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // Pushes go to fcm/send on the same server, where tests read them back with pushesFor.
        FirebaseUtiles.PUSH_URL = ApiUtils.BASE_URL + "fcm/send";
        // Empties the database before each test; every db helper below goes through getInstance.
        FirebaseDatabase.reset();
        // Sets up PicassoProvider under this authority so Picasso has a context when screens load
        // pictures.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.mera.service.com.squareup.picasso");
        // A device always has a signing certificate; Robolectric leaves the list empty.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("app.mera.service").signatures = new Signature[]{new Signature("00")};
    }

    @After
    public void stopHost() {
        // Destroying the screens stops what they started (ChatFragment's timer) before the next test.
        for (ActivityController<?> controller : launched) controller.pause().stop().destroy();
        // Cleared so that a later test does not destroy these controllers a second time.
        launched.clear();
        server.stop();
        if (proxy != null) proxy.stop(0);
    }

    /**
     * Points the app at a proxy of the API server that answers the named calls with {@code status} and no body
     * ({@code status} 0: a body cut short, so the call fails as on a dropped connection); other calls pass on.
     */
    protected void failCalls(int status, String... names) throws IOException {
        // Forwarding always targets the server's own port, captured here before BASE_URL moves to
        // the proxy below.
        String api = "http://127.0.0.1:" + server.getPort() + "/";
        // Port 0 picks a free port; a backlog of 0 takes the system default.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is read first in both branches, so a POST can be forwarded and the exchange
            // is fully consumed.
            byte[] body = ex.getRequestBody().readAllBytes();
            // Only the last path segment is compared. For example, a path ending in /GetUserData
            // yields GetUserData, whatever comes before it.
            if (Arrays.asList(names).contains(path.substring(path.lastIndexOf('/') + 1))) {
                // For status 0 the headers promise 100 bytes, but none are written before close,
                // so the client sees a cut body. Otherwise a length of -1 sends the status with no
                // body.
                ex.sendResponseHeaders(status == 0 ? 200 : status, status == 0 ? 100 : -1);
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                // The request URI, query included, is appended to the server URL without its
                // leading slash.
                Request.Builder request = new Request.Builder().url(api + ex.getRequestURI().toString().substring(1));
                // Only POST carries a body, and other methods go on as GET. A missing Content-Type
                // passes on as a null media type.
                if (ex.getRequestMethod().equals("POST")) request.post(RequestBody.create(type == null ? null : MediaType.parse(type), body));
                try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
                    byte[] out = r.body().bytes();
                    // JSON is assumed when the server sent no Content-Type.
                    ex.getResponseHeaders().set("Content-Type", r.header("Content-Type", "application/json"));
                    // An empty answer is sent with length -1, which HttpServer takes as no body; a
                    // length of 0 would mean chunked instead.
                    ex.sendResponseHeaders(r.code(), out.length == 0 ? -1 : out.length);
                    if (out.length > 0) ex.getResponseBody().write(out);
                }
            }
            ex.close();
        });
        proxy.start();
        // Set last, once the proxy is listening, so the app's next call goes through it; the next
        // startHost points BASE_URL back at a server.
        ApiUtils.BASE_URL = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
    }

    /** Runs the main looper in small steps until the condition holds (network answers come on OkHttp's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 1000 rounds of 10 ms of looper time plus 10 ms of real sleep bound the wait: 10 s of
        // looper time and at least 10 s of wall time before fail.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            idle(10);
        }
        fail("condition not reached");
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by this much and runs what falls due. The real
        // sleep after it lets OkHttp's threads post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the three preference keys the screens read as the session, so they start as this user
     * without the login screen.
     */
    protected static void logIn(String userId, String type) {
        SharedPrefernceHelper.setSharedPreferenceBoolean(RuntimeEnvironment.getApplication(), "login", true);
        SharedPrefernceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "UserID", userId);
        SharedPrefernceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "UserType", type);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to visible; every controller
        // is recorded so stopHost can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Waits for the activity that {@code from} starts, checks its class, and launches it with that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-slot array lets the lambda keep the intent it polls for, since each
        // getNextStartedActivity call consumes one.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return launch(expected, started[0]);
    }

    /** Opens the screen with the named call answering HTTP 500: it closes with error_info. */
    protected void closesOnAnErrorAnswerTo(Class<? extends Activity> screen, String call) throws IOException {
        failCalls(500, call);
        Activity edit = launch(screen, null);
        // The screen finishes by itself once the error answer arrives, and the toast text shows
        // that this path closed it.
        waitUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.error_info), ShadowToast.getTextOfLatestToast());
    }

    /** Taps btnSend on a screen whose save call fails: it shows unsaved and stays open. */
    protected static void sendKeepsTheScreenOpenAsUnsaved(Activity edit) {
        edit.findViewById(R.id.btnSend).performClick();
        // Waits for the toast rather than a state change, since the save answer comes on a network
        // thread.
        waitUntil(() -> edit.getString(R.string.unsaved).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** Every shown text under the view, one line each. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown skips texts that are gone or inside hidden parents; EditText and Button are
        // TextViews too, so their texts are included.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are walked depth first in index order, so the lines follow the layout, and
            // a RecyclerView yields only its attached rows.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
    protected static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text null, so comparing it with an
        // expected message fails instead of throwing.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }
    /** Posts a call to the API server replacement and returns its JSON answer. */
    protected static JsonObject call(String name, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // fields come in name and value pairs: call("GetUserData", "User_ID", "1") posts
        // User_ID=1.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // BASE_URL is read at call time, so after failCalls these calls also pass through the
        // proxy.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ApiUtils.BASE_URL + name).post(form.build()).build()).execute()) {
            // Each answer must be a JSON object; try-with-resources closes the response once its
            // body is read.
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }
    protected static JsonObject user(String id) throws IOException {
        return call("GetUserData", "User_ID", id).getAsJsonObject("user");
    }
    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }
    /** users/<id> as the user's own app writes it at registration. */
    protected static void firebaseUser(String id, String name, String fcm) {
        // Only the id, name and fcm token are set; the other UserData fields keep their defaults.
        UserData u = new UserData();
        u.setUserID(id);
        u.setFullname(name);
        u.setFcm(fcm);
        db("users/" + id).setValue(u);
    }
    /** A message as the sender's ConversionActivity writes it: messages/<room>/<key>, copied to chats/<room>. */
    protected static void say(String room, String sender, String body, int minutesAgo) {
        // push makes a new child key, which also becomes the message id.
        DatabaseReference ref = db("messages/" + room).push();
        Message m = new Message();
        m.setIdMessage(ref.getKey());
        m.setIdSender(sender);
        m.setBody(body);
        // minutesAgo becomes milliseconds: 30 gives a time 1,800,000 ms before now.
        m.setTimeStamp(System.currentTimeMillis() - minutesAgo * 60000L);
        ref.setValue(m);
        // The chats entry holds only the room's latest message and is overwritten by each call.
        db("chats/" + room).setValue(m);
    }
    protected static Object read(String path) {
        // Slot 0 holds the value and slot 1 marks its arrival, so a null value still ends the
        // wait.
        Object[] value = {null, null};
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(() -> value[1] != null);
        return value[0];
    }
    /** The main screen's page of that class, once created. */
    protected static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            // Polls because the page and its view may appear only on a later looper turn; a page
            // without a view yet is skipped.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
    protected static View row(RecyclerView list, int position) {
        // Waits until a holder is laid out at that position, then looks it up again outside the
        // lambda.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
