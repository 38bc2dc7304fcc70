package http;

import okhttp3.RequestBody;

/**
 * The empty body sent with a DELETE request.
 */
public final class Util {
    /**
     * A zero-length body with no media type; all callers share one instance.
     */
    public static final RequestBody EMPTY_REQUEST_BODY = RequestBody.create(null, new byte[0]);
}
