package testsupport;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import app.api.ApiClient;
import history.SearchHistory;
import http.HttpClientHolder;
import propertydb.backend.BackendServer;
import session.SessionManager;

/**
 * Starts the backend stand-in on a free loopback port for one test, points the app at it, and
 * forgets the session and the broadcast receivers the test made.
 */
public final class Backend extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 gives each test a free port, so tests never share a server.
        server = BackendServer.start("127.0.0.1", 0);
        System.setProperty(HttpClientHolder.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    /** The verification code the backend last sent to this email address or phone number. */
    public String sentCode(String target) {
        return server.sentCode(target);
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so the next test or anything else run in this JVM does not reach a stopped
        // server's port.
        System.clearProperty(HttpClientHolder.BASE_URL_PROPERTY);
        // The next getInstance() builds a fresh session, so no test starts signed in from an
        // earlier one.
        SessionManager.instance = null;
        // Screens of earlier tests must not receive this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Search history is reset so entries from one test do not appear in the next.
        ReflectionHelpers.setStaticField(SearchHistory.class, "instance", null);
        // A later test starts signed out: no client that sends this test's token.
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
    }
}
