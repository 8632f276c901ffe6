/*
 * Exercises the login screen: email sign-in against the server, a wrong password, and Facebook and
 * Google sign-in answered by hand. Success stores the login flag, user id and type in shared
 * preferences and opens main. An unknown social account goes to registration with its details
 * passed along.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private static LoginActivity typeAndLogIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static void assertLoggedIn(String userId, String type) {
        Context app = RuntimeEnvironment.getApplication();
        // The defaults of false and an empty string make any key left unset fail the check.
        assertTrue(SharedPrefernceHelper.getSharedPreferenceBoolean(app, "login", false));
        assertEquals(userId, SharedPrefernceHelper.getSharedPreferenceString(app, "UserID", ""));
        assertEquals(type, SharedPrefernceHelper.getSharedPreferenceString(app, "UserType", ""));
    }

    /** Taps the button, checks the sign-in screen it opens, and answers it with the account. */
    private static void signInWith(LoginActivity login, View button, String action, int requestCode, String id, String email) {
        button.performClick();
        // The same start is read from two queues: as the next started activity for its action, and
        // as the next one started for result for its request code.
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(action, asked.getAction());
        assertEquals(requestCode, shadowOf(login).getNextStartedActivityForResult().requestCode);
        // The reply hands the account over as id, name and email extras.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("name", "ليلى").putExtra("email", email));
    }

    @Test
    public void emailLoginStoresTheUserAndOpensTheMainScreen() {
        next(typeAndLogIn("provider@example.com", "123456"), MainActivity.class);
        assertLoggedIn("2", "2");
    }

    @Test
    public void wrongPasswordShowsTheErrorThenRegisterOpensRegistration() {
        LoginActivity login = typeAndLogIn("client@example.com", "654321");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The error comes as a toast and no screen starts, so the user stays on the login screen.
        assertEquals(login.getString(R.string.error_resonse), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.btnRegister).performClick();
        next(login, RegisterActivity.class);
    }

    @Test
    public void facebookLoginOfAKnownAccountOpensTheMainScreen() throws Exception {
        // The account is registered first with the password that social login builds, the social
        // id followed by _pass_social, so signing in with id 777 matches it.
        String id = ApiUtils.GetAPIService().UserRegister("ليلى", "layla@example.com", "777_pass_social", "05000000077",
                "1", "", "female", "1", "").execute().body().getUser().getUserID();
        LoginActivity login = launch(LoginActivity.class, null);
        signInWith(login, login.findViewById(R.id.FacebookLoginButton), "com.facebook.LOGIN", 64206, "777", "layla@example.com");
        next(login, MainActivity.class);
        // The stored id must be the one the server returned at registration, and the type must be
        // the 1 that was sent with it.
        assertLoggedIn(id, "1");
    }

    @Test
    public void googleLoginOfAnUnknownAccountOpensRegistrationPrefilled() {
        LoginActivity login = launch(LoginActivity.class, null);
        signInWith(login, login.findViewById(R.id.btnGoogle), "com.google.android.gms.auth.GOOGLE_SIGN_IN", 1003, "888", "new@example.com");
        Intent register = next(login, RegisterActivity.class).getIntent();
        // For id 888 the extras carry IsSocial, the derived password 888_pass_social, and the name
        // and email from the reply, so registration opens already filled in.
        assertTrue(register.getBooleanExtra("IsSocial", false));
        assertEquals("888_pass_social", register.getStringExtra("SocialPassword"));
        assertEquals("ليلى", register.getStringExtra("FacebookName"));
        assertEquals("new@example.com", register.getStringExtra("FacebookEmail"));
    }
}
