/*
 * Covers the login screen's field check, the server's error message, a full sign-in through the
 * account screen, and a push token that arrives while signed in. A full sign-in goes through
 * AccountActivity: its button starts LoginActivity for a result, login() fills the fields and
 * submits, and the test hands the result back so the account screen can finish. The checks then
 * read the session from a new SessionManager, count local broadcasts about the account change, and
 * make a profile request with the token the client now holds.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.estate.User;
import broadcast.LocalBroadcastHub;
import session.DeviceInfo;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.service.AppFirebaseMessagingService;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final Backend backend = new Backend();

    private static LoginActivity login(ShadowActivity.IntentForResult started, String username, String password) {
        // Built from the account screen's intent, so the login screen answers that request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        login.accountEditText.setText(username);
        login.passwordEditText.setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.passwordEditText.setText("alicepass1");
        // Only the username is empty; the error lands on that field alone and the form stays
        // visible, so no request was sent.
        login.findViewById(R.id.sign_in_button).performClick();

        assertEquals(login.getString(R.string.account_error_username_is_empty), login.accountEditText.getError().toString());
        assertNull(login.passwordEditText.getError());
        assertEquals(View.VISIBLE, login.formView.getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.sign_in_button).performClick();
        LoginActivity login = login(shadowOf(account).getNextStartedActivityForResult(), "alice", "wrong-password");
        // The server's message comes back asynchronously and is shown in a dialog, so the test
        // waits for any message first.
        MainLooper.await(() -> Dialogs.latestMessage() != null);

        assertEquals("Unable to log in with provided credentials.", Dialogs.latestMessage());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void signingInKeepsTheSessionAnnouncesItAndLaterRequestsCarryTheToken() throws Exception {
        List<Intent> announcements = new ArrayList<>();
        // Registered before signing in, so the account-change broadcast cannot be missed.
        LocalBroadcastHub.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announcements.add(intent);
            }
        }, new IntentFilter("kAccountManagerChangedNotification"));

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        LoginActivity login = login(started, "alice", "alicepass1");
        MainLooper.await(login::isFinishing);
        // The account screen finishes only after the login result is handed back to it.
        shadowOf(account).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        MainLooper.await(() -> !announcements.isEmpty());

        assertTrue(account.isFinishing());
        assertEquals("alice", new SessionManager().user.getUsername());
        // One sign-in must give exactly one announcement.
        assertEquals(1, announcements.size());
        List<User> me = new ArrayList<>();
        // getProfile gets no credentials of its own, so a profile with this email shows the client
        // now sends the new token.
        ApiClient.getInstance().getProfile(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                me.add(user);
            }

            @Override
            public void onError(ApiError error) {
            }
        });
        MainLooper.await(() -> !me.isEmpty());
        assertEquals("alice@example.com", me.get(0).getEmail());
    }

    @Test
    public void aPushTokenThatArrivesWhileSignedInIsKeptForTheNextSignIn() throws Exception {
        Community.signIn("alice-dev-token");
        // The new-token callback runs while signed in; the token must still be held in DeviceInfo
        // after logout.
        Robolectric.buildService(AppFirebaseMessagingService.class).get().onNewToken("push-token-2");
        SessionManager.getInstance().logout();
        try {
            assertEquals("push-token-2", DeviceInfo.getInstance().pushToken);
        } finally {
            // DeviceInfo is a shared singleton, so the token is cleared in finally to keep it out
            // of later tests.
            DeviceInfo.getInstance().pushToken = null;
        }
    }
}
