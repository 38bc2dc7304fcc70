package app.result;

import android.os.Handler;
import android.os.Looper;

import api.ApiError;
import api.ResultCallback;

/**
 * Hands results and errors from OkHttp's threads to the callback on the main thread, since the
 * callbacks touch views.
 */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void dispatchSuccess(ResultCallback callback, Object result) {
        // post always queues the call, so the callback runs later on the main thread, even when
        // called from it.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    @SuppressWarnings("rawtypes")
    public static void dispatchError(ResultCallback callback, ApiError error) {
        // Errors take the same queued path as results, so both arrive on the main thread in the
        // order they were posted.
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
    }
}
