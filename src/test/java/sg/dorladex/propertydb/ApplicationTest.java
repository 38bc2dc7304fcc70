package sg.dorladex.propertydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.estate.User;
import http.HttpClientHolder;
import session.DeviceInfo;
import session.SessionManager;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(HttpClientHolder.BASE_URL_PROPERTY);
        SessionManager.instance = null;
    }

    @Test
    public void theUniqueIdStaysTheSameAcrossStarts() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        String firstId = DeviceInfo.getInstance().uniqueId;
        assertNotNull(firstId);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-id");
        DeviceInfo.getInstance().uniqueId = null;
        app.onCreate();
        assertEquals(firstId, DeviceInfo.getInstance().uniqueId);
    }

    @Test
    public void networkAvailableRefreshesTheUserAndA401LogsOut() throws Exception {
        int[] status = {200};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/me/", exchange -> {
            byte[] body = (status[0] == 200 ? "{\"id\":3,\"username\":\"renamed\",\"email\":\"a@b.sg\"}"
                    : "{\"type\":\"\",\"message\":\"Invalid token.\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClientHolder.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        SessionManager session = SessionManager.getInstance();
        session.token = "token-3";
        session.saveUser(new Gson().fromJson("{\"id\":3,\"username\":\"old\"}", User.class));
        ApiClient.getInstance().configureClient(session.token);

        Application app = (Application) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.await(() -> "renamed".equals(session.user.getUsername()));
        assertEquals("renamed", new SessionManager().user.getUsername());

        status[0] = 401;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.await(() -> session.user == null);
        assertFalse(session.isLoggedIn());
        assertNull(new SessionManager().token);
    }
}
