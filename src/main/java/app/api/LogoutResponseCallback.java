/*
 * Reports a logout request's outcome to the stored callback through ResultDispatcher. A transport
 * failure or a non-2xx reply becomes an ApiError, and a 2xx reply dispatches an empty string,
 * leaving its body unread.
 */
package app.api;

import app.callbacks.LogoutCallback;
import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LogoutResponseCallback implements Callback {
    public final ResultCallback callback;

    public LogoutResponseCallback(LogoutCallback logoutCallback) {
        this.callback = logoutCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.getLocalizedMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            // A hand-written try-with-resources: the body is closed on the normal path below and
            // on the throwing path here.
            try {
                if (!response.isSuccessful()) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body.string()));
                } else {
                    ResultDispatcher.dispatchSuccess(callback, "");
                }
            } catch (Throwable error) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeError) {
                        // A close failure is attached to the first error instead of replacing it.
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (body != null) {
                body.close();
            }
        } catch (Throwable thrown) {
            // The call never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from reading or closing the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at run time,
        // so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
