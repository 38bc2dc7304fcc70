/*
 * Feeds Facebook login results into the account flow. Each test calls
 * AccountActivityCallback.onSuccess with a LoginResult from facebookLogin, then checks whether the
 * app signs the token's user in at once or first sends it to FacebookRegisterActivity. Which path
 * is taken depends only on the token string, which the Backend rule's data either knows or not.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.callbacks.AccountActivityCallback;
import session.SessionManager;
import testsupport.Backend;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    @Rule
    public final Backend backend = new Backend();

    /** What the SDK's FacebookInitProvider does when the app starts on a device. */
    @Before
    @SuppressWarnings("deprecation")
    public void startFacebookSdk() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the token string varies; the app id and user id are fixed, the remaining AccessToken
     * fields are null, and no permissions are granted or declined.
     */
    private static LoginResult facebookLogin(String accessToken) {
        AccessToken token = new AccessToken(accessToken, "100000000000000", "fb-user", null, null, null, null, null, null, null);
        return new LoginResult(token, Collections.emptySet(), Collections.emptySet());
    }

    @Test
    public void aNewFacebookTokenLeadsToRegistrationAndAnAccount() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Calling onSuccess directly skips the SDK's own login screen.
        new AccountActivityCallback(account).onSuccess(facebookLogin("fb-dan-2002"));
        MainLooper.await(() -> shadowOf(account).peekNextStartedActivityForResult() != null);

        // Robolectric records this start without running it, so the registration screen is built
        // from the recorded intent.
        ShadowActivity.IntentForResult registration = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(FacebookRegisterActivity.class.getName(), registration.intent.getComponent().getClassName());
        FacebookRegisterActivity register = Robolectric.buildActivity(FacebookRegisterActivity.class, registration.intent).setup().get();
        register.emailEdit.setText("dan@example.com");
        register.usernameEdit.setText("dan");
        register.signUpButton.performClick();
        MainLooper.await(register::isFinishing);

        // receiveResult passes the registration screen's result back to the account screen, which
        // then holds the new user in the session.
        shadowOf(account).receiveResult(registration.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("dan", SessionManager.getInstance().user.getUsername());
    }

    @Test
    public void aKnownFacebookTokenSignsIn() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new AccountActivityCallback(account).onSuccess(facebookLogin("fb-bob-1001"));
        // A known token needs no form: the account screen finishes by itself.
        MainLooper.await(account::isFinishing);

        assertEquals("bob", SessionManager.getInstance().user.getUsername());
        // No activity was started, so registration was skipped.
        Intent noRegistration = shadowOf(account).getNextStartedActivity();
        assertEquals(null, noRegistration);
    }
}
