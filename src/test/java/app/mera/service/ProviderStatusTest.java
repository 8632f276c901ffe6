/*
 * Tests the provider's availability toggle on the main screen's status tab. openStatusTab logs
 * provider 2 in and keeps the toggle and its label in fields for the test. Each test flips the
 * toggle, then either reads the status back from the server or watches the toggle and label return
 * after the change fails, is refused, or is answered after the screen is gone.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ProviderFragments.ProviderStatusFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProviderStatusTest extends AppTestBase {
    private ToggleButton toggle;
    private TextView label;

    private void openStatusTab() {
        logIn("2", "2");
        MainActivity main = launch(MainActivity.class, null);
        ProviderStatusFragment tab = page(main, ProviderStatusFragment.class);
        toggle = tab.getView().findViewById(R.id.toggleButton);
        label = tab.getView().findViewById(R.id.tvStatus);
        // Provider 2 starts available, and every test takes that as its starting point.
        assertTrue(toggle.isChecked());
        assertEquals("متاحة", label.getText().toString());
    }

    private static String statusOnServer() {
        try {
            return ApiUtils.GetAPIService().GetUserData("2").execute().body().getUser().getStatus();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void toggleSendsTheStatus() {
        openStatusTab();
        toggle.performClick();
        // Polling the server until the status is 0 confirms the change was sent, after which the
        // label must read unavailable.
        waitUntil(() -> statusOnServer().equals("0"));
        assertEquals("غير متاحة", label.getText().toString());
    }

    @Test
    public void aRefusalFlipsTheStatusBack() throws Exception {
        openStatusTab();
        HttpServer refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger refused = new AtomicInteger();
        refuser.createContext("/", ex -> {
            // The local server answers 200 with an error field of 404 and a null user, so the call
            // succeeds at the HTTP level and the refusal is carried in the body.
            byte[] body = "{\"error\":\"404\",\"user\":null}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            refused.incrementAndGet();
        });
        refuser.start();
        // BASE_URL changes only after the tab has loaded, so the status change is the call the
        // local server catches.
        ApiUtils.BASE_URL = "http://127.0.0.1:" + refuser.getAddress().getPort() + "/";
        toggle.performClick();
        waitUntil(toggle::isChecked);
        for (int i = 0; i < 30; i++) idle(10);
        refuser.stop(0);
        assertEquals("متاحة", label.getText().toString());
        // The server kept the old status: the flip back is not sent again.
        assertEquals(1, refused.get());
    }

    private void aFailedChangeFlipsBack(int status) throws IOException {
        openStatusTab();
        // Callers pass 500 and 0; in both cases the toggle must come back checked and the label
        // must read available.
        failCalls(status, "ChangeUserStatus");
        toggle.performClick();
        waitUntil(toggle::isChecked);
        assertEquals("متاحة", label.getText().toString());
    }

    @Test
    public void anErrorStatusFlipsTheStatusBack() throws IOException {
        aFailedChangeFlipsBack(500);
    }

    @Test
    public void aNetworkFailureFlipsTheStatusBack() throws IOException {
        aFailedChangeFlipsBack(0);
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws IOException {
        logIn("2", "2");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ToggleButton button = page(main.get(), ProviderStatusFragment.class).getView().findViewById(R.id.toggleButton);
        failCalls(500, "ChangeUserStatus");
        button.performClick();
        // The activity is torn down while the failing change is still pending; the idle loop then
        // lets the reply arrive, and with no asserts the test passes as long as handling that
        // reply on a gone screen throws nothing.
        main.pause().stop().destroy();
        for (int i = 0; i < 50; i++) idle(10);
    }
}
