/*
 * Reports whether a phone number verification request succeeded; no body is decoded. onFailure
 * wraps the IOException message in an ApiError. For non-2xx statuses onResponse dispatches an
 * ApiError built from the code, reason phrase and body text, and otherwise it dispatches a
 * success. The body is closed after handling; if handling throws, it is closed first and the
 * throwable is rethrown unchecked.
 */
package app.api;

import app.callbacks.PhoneVerifyNumberCallback;
import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PhoneVerifyNumberResponseCallback implements Callback {
    public final ResultCallback callback;

    public PhoneVerifyNumberResponseCallback(PhoneVerifyNumberCallback phoneVerifyNumberCallback) {
        this.callback = phoneVerifyNumberCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.getLocalizedMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            try {
                if (!response.isSuccessful()) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body.string()));
                } else {
                    // The body is left unread on success; only the status decides the outcome.
                    ResultDispatcher.dispatchSuccess(callback, "");
                }
            } catch (Throwable error) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeError) {
                        // A close failure is kept as suppressed so the original error still
                        // propagates.
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (body != null) {
                body.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from reading or closing the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
