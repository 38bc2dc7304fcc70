/*
 * Maps the OkHttp result of a topic submission onto its listener. Success means a 2xx status whose
 * JSON body Gson can read; the decoded object is dispatched through ResultDispatcher. Network
 * failures, other statuses and JSON that fails to parse become ApiError values dispatched the same
 * way. The body is closed when handling completes, and a throwable escaping the inner try closes
 * it before being rethrown without declaration.
 */
package app.api;

import app.callbacks.PublishTopicSubmitCallback;
import community.TopicDetail;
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

/**
 * After a topic is submitted, decodes the response as TopicDetail.
 */
public final class PublishTopicSubmitResponseCallback implements Callback {
    public final ResultCallback callback;

    public PublishTopicSubmitResponseCallback(PublishTopicSubmitCallback publishTopicSubmitCallback) {
        this.callback = publishTopicSubmitCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The Call is ignored; only the localized message of the failure reaches the listener.
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.getLocalizedMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            try {
                if (!response.isSuccessful()) {
                    // Caught ahead of Throwable below, so a bad payload becomes an ordinary error
                    // instead of propagating; the body is then closed after the try.
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body.string()));
                } else {
                    ResultDispatcher.dispatchSuccess(callback, GsonProvider.gson().fromJson(body.string(), TopicDetail.class));
                }
            } catch (JsonParseException malformed) {
                // Malformed JSON in a successful response reaches the listener as an error.
                ResultDispatcher.dispatchError(callback, ApiError.fromMessage(malformed.getMessage()));
            } catch (Throwable error) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                // Rethrown through the outer catch, which passes it to sneakyThrow unchanged.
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
