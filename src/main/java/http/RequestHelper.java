package http;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds a GET request once its query parameters are in place.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    public static Request build(HttpUrl.Builder url, Request.Builder builder) {
        // The URL is built last, so every parameter added before this call is included.
        return builder.url(url.build()).build();
    }
}
