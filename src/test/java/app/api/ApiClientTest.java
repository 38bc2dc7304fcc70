package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiError;
import api.ResultCallback;
import app.estate.HdbBlock;
import http.HttpClientHolder;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final List<Object> outcomes = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            threads.add(Thread.currentThread());
            outcomes.add(result);
        }

        @Override
        public void onError(ApiError error) {
            threads.add(Thread.currentThread());
            outcomes.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/nearby-hdbs/", exchange -> {
            boolean known = exchange.getRequestURI().getQuery().contains("latitude=1.35");
            byte[] body = (known ? "[{\"id\":9,\"blk_no\":\"406\",\"street\":\"Ang Mo Kio Ave 10\",\"distance\":120}]"
                    : "{\"type\":\"\",\"message\":\"No such place.\",\"detail\":\"No such place.\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClientHolder.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(HttpClientHolder.BASE_URL_PROPERTY);
    }

    @Test
    public void aListReplyArrivesParsedOnTheMainThread() throws Exception {
        ApiClient.getInstance().getNearbyHdbs(1.35, 103.85, 0, 20, callback);
        MainLooper.await(() -> !outcomes.isEmpty());

        List<?> blocks = (List<?>) outcomes.get(0);
        assertEquals("406", ((HdbBlock) blocks.get(0)).getBlkNo());
        assertEquals(120, ((HdbBlock) blocks.get(0)).getDistance());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void anHttpErrorArrivesAsAnApiErrorWithStatusAndMessage() throws Exception {
        ApiClient.getInstance().getNearbyHdbs(2.0, 103.85, 0, 20, callback);
        MainLooper.await(() -> !outcomes.isEmpty());

        ApiError error = (ApiError) outcomes.get(0);
        assertEquals(ApiError.NETWORK_RESPONSE, error.getDomain());
        assertEquals(404, error.getCode());
        assertEquals("No such place.", error.getMessage());
    }
}
