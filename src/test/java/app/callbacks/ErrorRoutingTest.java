/*
 * Checks how API errors become dialogs, both in an activity's handleApiError and in
 * ErrorHandlingFragment's handleResponseError. A 401 while signed in offers a fresh sign-in. A 502
 * shows the maintenance message whatever its body. A 400 whose type is "Upgrade" or "upgrade"
 * offers an upgrade button that opens the Play Store page. Any other error shows its message with
 * HTML tags removed. The session is set on the SessionManager and ApiClient singletons before each
 * check that depends on being signed in.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiError;
import app.api.ApiClient;
import app.estate.User;
import app.home.ErrorHandlingFragment;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.AccountActivity;
import sg.dorladex.propertydb.ui.EmailVerifyActivity;
import sg.dorladex.propertydb.ui.LoginActivity;
import testsupport.Backend;
import testsupport.Dialogs;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ErrorRoutingTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Sets the token and user on the session and configures the client with the same token, so
     * later requests go out as this signed-in user.
     */
    private static void signIn(String token) {
        SessionManager.getInstance().token = token;
        SessionManager.getInstance().user = new Gson().fromJson("{\"id\":1,\"username\":\"alice\",\"email\":\"alice@example.com\"}", User.class);
        ApiClient.getInstance().configureClient(token);
    }

    @Test
    public void anExpiredSessionWhileSignedInOffersSignIn() throws Exception {
        // The test expects requests with this token to be rejected as an expired session.
        signIn("expired-token");
        // The test expects starting the screen to send a request whose rejection raises the
        // dialog, which is why it waits for one.
        EmailVerifyActivity screen = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(screen.getString(R.string.account_session_expired), Dialogs.latestMessage());
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        // Accepting the dialog opens the account screen.
        assertEquals(AccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityRoutesMaintenanceUpgradeAndOtherErrors() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A 401 with a JSON message shows that message as is.
        screen.handleApiError(ApiError.fromResponse(401, "Unauthorized", "{\"message\":\"Sign in first.\"}"));
        assertEquals("Sign in first.", Dialogs.latestMessage());

        // A 502 shows the maintenance text even though its body is HTML and not JSON.
        screen.handleApiError(ApiError.fromResponse(502, "Bad Gateway", "<html>proxy</html>"));
        assertEquals(screen.getString(R.string.server_maintenance_error), Dialogs.latestMessage());

        // An error of type "Upgrade" shows the server's message with an upgrade button.
        screen.handleApiError(ApiError.fromResponse(400, "Bad Request", "{\"type\":\"Upgrade\",\"message\":\"Please update the app.\"}"));
        assertEquals("Please update the app.", Dialogs.latestMessage());
        assertEquals(screen.getString(R.string.upgrade), Dialogs.positiveButton());
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The upgrade button opens the Play Store page for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=sg.dorladex.propertydb", store.getDataString());

        // An empty type counts as an ordinary error, and tags are stripped: "<b>Name</b> is
        // taken." shows as "Name is taken.".
        screen.handleApiError(ApiError.fromResponse(400, "Bad Request", "{\"type\":\"\",\"message\":\"<b>Name</b> is taken.\"}"));
        assertEquals("Name is taken.", Dialogs.latestMessage());
    }

    @Test
    public void fragmentRoutesErrorsTheSameWay() {
        signIn("some-token");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ErrorHandlingFragment fragment = new ErrorHandlingFragment();
        // commitNow attaches the fragment at once, so it has an activity when the errors are
        // handled.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "errors").commitNow();

        // Signed in, a 401 whose body has no message shows the session-expired text with a sign-in
        // button.
        fragment.handleResponseError(ApiError.fromResponse(401, "Unauthorized", "{}"));
        assertEquals(host.getString(R.string.account_session_expired), Dialogs.latestMessage());
        assertEquals(host.getString(R.string.account_action_sign_in), Dialogs.positiveButton());

        fragment.handleResponseError(ApiError.fromResponse(502, "Bad Gateway", ""));
        assertEquals(host.getString(R.string.server_maintenance_error), Dialogs.latestMessage());

        // The lowercase type "upgrade" still gets the upgrade button, so the type match ignores
        // case.
        fragment.handleResponseError(ApiError.fromResponse(400, "Bad Request", "{\"type\":\"upgrade\",\"message\":\"Update now.\"}"));
        assertEquals(host.getString(R.string.upgrade), Dialogs.positiveButton());

        // An error built from a bare message, with no HTTP response, shows that message unchanged.
        fragment.handleResponseError(ApiError.fromMessage("timeout"));
        assertEquals("timeout", Dialogs.latestMessage());
    }
}
