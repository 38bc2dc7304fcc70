/*
 * Exercises behaviour of the Application itself under the Backend rule. The device's unique id
 * must survive a second onCreate even when the platform's Android ID has changed. A connectivity
 * broadcast must refresh the signed-in user, and when the backend rejects the token it must sign
 * the session out. The refresh finishes asynchronously, so the test waits for it with
 * MainLooper.await before asserting.
 */
package sg.dorladex.propertydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.estate.User;
import session.DeviceInfo;
import session.SessionManager;
import testsupport.Backend;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theUniqueIdStaysTheSameAcrossStarts() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        String firstId = DeviceInfo.getInstance().uniqueId;
        assertNotNull(firstId);

        // ANDROID_ID is changed and the cached id is cleared before onCreate runs again, so the
        // assertion can only pass if the first id is recovered from what the first start kept, not
        // read again from the setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-id");
        DeviceInfo.getInstance().uniqueId = null;
        app.onCreate();
        assertEquals(firstId, DeviceInfo.getInstance().uniqueId);
    }

    @Test
    public void networkAvailableRefreshesTheUserAndA401LogsOut() throws Exception {
        SessionManager session = SessionManager.getInstance();
        session.token = "alice-dev-token";
        session.saveUser(new Gson().fromJson("{\"id\":1,\"username\":\"old\"}", User.class));
        // The client is configured with the session token before the broadcast, so the refresh the
        // broadcast triggers is sent with it.
        ApiClient.getInstance().configureClient(session.token);

        Application app = (Application) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.await(() -> "alice".equals(session.user.getUsername()));
        // The check goes through a newly constructed SessionManager rather than the singleton
        // whose field was just awaited.
        assertEquals("alice", new SessionManager().user.getUsername());

        // With a token the backend rejects, the next refresh must clear the user and leave
        // isLoggedIn false, and a new SessionManager must read no token.
        session.token = "expired-token";
        ApiClient.getInstance().configureClient(session.token);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.await(() -> session.user == null);
        assertFalse(session.isLoggedIn());
        assertNull(new SessionManager().token);
    }
}
