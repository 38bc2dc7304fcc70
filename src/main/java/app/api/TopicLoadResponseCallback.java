package app.api;

import java.io.IOException;

import com.google.gson.JsonParseException;
import app.json.GsonProvider;
import community.TopicDetail;
import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sg.dorladex.propertydb.ui.TopicLoadCallback;

/**
 * Parses {@link TopicDetail} responses.
 */
public final class TopicLoadResponseCallback implements Callback {
  /**
   * Typed as ResultCallback so ResultDispatcher can serve it, while the constructor limits which
   * listener may be passed in.
   */
  public final ResultCallback callback;

  /**
   * Only a TopicLoadCallback can be wrapped here, so the dispatcher's result always reaches a
   * listener for topic details.
   */
  public TopicLoadResponseCallback(TopicLoadCallback callback) {
    this.callback = callback;
  }

  // Request failed before any response arrived.
  @Override
  public void onFailure(Call call, IOException e) {
    // The exception's localized message becomes the error text, and the listener hears of it only
    // through the dispatcher.
    ApiError error = ApiError.fromMessage(e.getLocalizedMessage());
    ResultDispatcher.dispatchError(callback, error);
  }

  // A response arrived; the body is closed once it has been handled.
  @Override
  public void onResponse(Call call, Response response) throws IOException {
    try (ResponseBody body = response.body()) {
      if (!response.isSuccessful()) {
        // The whole error body is read inside the try block, because once the block ends the body
        // is closed and can no longer be read.
        String payload = body.string();
        // The status code, reason phrase and body text all go into the error, so the listener sees
        // what the server sent.
        ApiError error = ApiError.fromResponse(response.code(), response.message(), payload);
        ResultDispatcher.dispatchError(callback, error);
        // Returning here means each response reaches the listener only once, as an error or as a
        // success.
        return;
      }
      // The body can be read only once, so it goes straight into the JSON parse.
      TopicDetail dto = GsonProvider.gson().fromJson(body.string(), TopicDetail.class);
      // Gson returns null for an empty body, so a successful response with no content reaches the
      // listener as a null TopicDetail.
      ResultDispatcher.dispatchSuccess(callback, dto);
    } catch (JsonParseException malformed) {
      // Malformed JSON in a successful response reaches the listener as an error.
      ResultDispatcher.dispatchError(callback, ApiError.fromMessage(malformed.getMessage()));
    }
  }
}
