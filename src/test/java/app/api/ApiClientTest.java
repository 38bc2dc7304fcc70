/*
 * Runs ApiClient against the Backend rule under Robolectric. One shared callback records each
 * outcome, whether a parsed result or an ApiError, together with the thread that delivered it. The
 * tests then wait on the main looper until enough outcomes arrive. They check a parsed list reply,
 * an HTTP 404 turned into an ApiError, and three HTTP 200 bodies that fail to parse. Those three
 * go straight into the response callbacks and are never sent over the network.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import api.ApiError;
import api.ResultCallback;
import app.estate.HdbBlock;
import testsupport.Backend;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final Backend backend = new Backend();

    private final List<Object> outcomes = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Both paths append to threads and outcomes together, so index i of each list describes the
     * same delivery.
     */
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

    @Test
    public void aListReplyArrivesParsedOnTheMainThread() throws Exception {
        ApiClient.getInstance().getNearbyHdbs(1.3885, 103.8993, 0, 20, callback);
        // Pumps the main looper until a result arrives, because delivery happens there rather than
        // on the calling thread.
        MainLooper.await(() -> !outcomes.isEmpty());

        HdbBlock nearest = (HdbBlock) ((List<?>) outcomes.get(0)).get(0);
        assertEquals("201B", nearest.getBlkNo());
        assertEquals(0, nearest.getDistance());
        // Proves the callback ran on the main thread, where UI code can use the result directly.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void anHttpErrorArrivesAsAnApiErrorWithStatusAndMessage() throws Exception {
        // The test expects rentals for id 9999 to come back as an HTTP 404.
        ApiClient.getInstance().getHdbRentals(9999, 0, callback);
        MainLooper.await(() -> !outcomes.isEmpty());

        ApiError error = (ApiError) outcomes.get(0);
        // The error carries the response domain, the HTTP status and the server's message text.
        assertEquals(ApiError.NETWORK_RESPONSE, error.getDomain());
        assertEquals(404, error.getCode());
        assertEquals("Not found.", error.getMessage());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aSuccessfulReplyThatIsNotTheExpectedJsonArrivesAsAnError() throws Exception {
        // This request is never executed; it only gives the synthetic responses below a request to
        // belong to.
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        // The three bodies are valid JSON of the wrong shape, HTML, and JSON cut off mid-object;
        // each must reach onError.
        new RecommendedProjectsCallback(callback).onResponse(new OkHttpClient().newCall(request), ok(request, "{\"detail\":\"Busy.\"}"));
        // The raw cast is needed because this callback's type parameter differs from the shared
        // ResultCallback of Object.
        new ApiClient.ProjectListCallback((ResultCallback) callback).onResponse(new OkHttpClient().newCall(request), ok(request, "<html>Bad gateway</html>"));
        new CondoDetailCallback(callback).onResponse(new OkHttpClient().newCall(request), ok(request, "{\"id\":"));
        MainLooper.await(() -> outcomes.size() == 3);

        assertEquals(3, outcomes.size());
        for (Object outcome : outcomes) {
            assertTrue(outcome instanceof ApiError);
        }
    }

    /**
     * Builds an HTTP 200 "OK" response with a JSON media type around the given body.
     */
    private static Response ok(Request request, String body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }
}
