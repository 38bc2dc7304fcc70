/*
 * Reports whether a notification setting update succeeded, without decoding any response data. A
 * network failure or a status outside 200 to 299 is dispatched as an ApiError; for a bad status
 * the error carries the code, reason phrase and body text. A 2xx status is dispatched as success.
 * The body is closed after handling, or closed first and then rethrown unchecked if handling
 * throws.
 */
package app.api;

import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NotificationSettingUpdateResponseCallback implements Callback {
    public final ResultCallback callback;

    public NotificationSettingUpdateResponseCallback(ResultCallback settingUpdateCallback) {
        this.callback = settingUpdateCallback;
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
                    // The success path never reads the body.
                    ResultDispatcher.dispatchSuccess(callback, "");
                }
            } catch (Throwable error) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeError) {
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
