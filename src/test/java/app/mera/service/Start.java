/*
 * Runs the app for a look rather than to assert anything. It starts ApiServer on port 8080 and
 * registers the Picasso content provider, then builds SplashActivity. For 300 rounds it advances
 * the main looper and sleeps, building each activity the current one starts, with that activity's
 * intent. At the end it prints the last screen's class name and every shown, non-empty text in its
 * view tree, then stops the server.
 */
package app.mera.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mera.server.ApiServer;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the API server replacement on 127.0.0.1:8080 (ApiUtils' default), then SplashActivity
 * under Robolectric, following each activity it opens; prints the activity reached and its texts.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(8080);
        // The host's part: Robolectric registers manifest providers but never creates them.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.mera.service.com.squareup.picasso");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each round gives 10 ms of looper time and 10 ms of real sleep; the sleep leaves time for
        // answers from the server thread to arrive. Only one started activity per round is
        // followed.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A TextView is printed only when shown with non-empty text, and a ViewGroup is searched
        // child by child, so hidden or empty texts never appear.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
