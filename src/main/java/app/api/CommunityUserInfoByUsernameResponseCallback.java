/*
 * Delivers a community user's profile to its callback. A successful body is parsed with the shared
 * Gson into a CommunityUser. An HTTP error status becomes an ApiError built from the status, the
 * reason phrase and the body. Malformed JSON or a transport failure becomes an ApiError that holds
 * only a message. The body is closed by hand after it has been handled.
 */
package app.api;

import app.callbacks.CommunityUserInfoByUsernameCallback;
import community.CommunityUser;
import com.google.gson.JsonParseException;
import app.json.GsonProvider;
import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CommunityUserInfoByUsernameResponseCallback implements Callback {
    public final ResultCallback callback;

    public CommunityUserInfoByUsernameResponseCallback(CommunityUserInfoByUsernameCallback userInfoCallback) {
        this.callback = userInfoCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.getLocalizedMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A throwable from reading, handling or closing that reaches here is passed on through
        // sneakyThrow, because onResponse declares no checked exception.
        try {
            ResponseBody body = response.body();
            try {
                if (!response.isSuccessful()) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body.string()));
                } else {
                    ResultDispatcher.dispatchSuccess(callback, GsonProvider.gson().fromJson(body.string(), CommunityUser.class));
                }
            } catch (JsonParseException malformed) {
                // Malformed JSON in a successful response reaches the listener as an error.
                ResultDispatcher.dispatchError(callback, ApiError.fromMessage(malformed.getMessage()));
            } catch (Throwable error) {
                // When handling fails, the body is closed before the failure is rethrown. An error
                // from closing is attached as suppressed, so the first failure stays the one
                // reported.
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
        // Generics erase this cast, so the throwable passes through unchanged while the caller's
        // compiler sees only an unchecked type.
        throw (T) thrown;
    }
}
