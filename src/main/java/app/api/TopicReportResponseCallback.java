package app.api;

import java.io.IOException;

import app.callbacks.TopicReportCallback;
import api.ApiError;
import api.ResultCallback;
import app.result.ResultDispatcher;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reports success with an empty string; the body is only read for error responses.
 */
public final class TopicReportResponseCallback implements Callback {
  /**
   * Typed as ResultCallback so ResultDispatcher can serve it, while the constructor limits the
   * listener type.
   */
  public final ResultCallback callback;

  /**
   * Only a TopicReportCallback can be wrapped, so the empty-string success goes to a listener that
   * expects it.
   */
  public TopicReportResponseCallback(TopicReportCallback callback) {
    this.callback = callback;
  }

  // Request failed before any response arrived.
  @Override
  public void onFailure(Call call, IOException e) {
    // The exception's localized message becomes the error text.
    ApiError error = ApiError.fromMessage(e.getLocalizedMessage());
    ResultDispatcher.dispatchError(callback, error);
  }

  // A response arrived; the body is closed once it has been handled.
  @Override
  public void onResponse(Call call, Response response) throws IOException {
    // The body is closed even on success, where it is never read.
    try (ResponseBody body = response.body()) {
      if (!response.isSuccessful()) {
        // The error body is read while the body is still open, since closing happens when the try
        // block ends.
        String payload = body.string();
        // The status code, reason phrase and body text all go into the error.
        ApiError error = ApiError.fromResponse(response.code(), response.message(), payload);
        ResultDispatcher.dispatchError(callback, error);
        // Returning stops the empty success below from also reaching the listener.
        return;
      }
      // A success body is never read, so its contents do not affect the result.
      ResultDispatcher.dispatchSuccess(callback, "");
    }
  }
}
