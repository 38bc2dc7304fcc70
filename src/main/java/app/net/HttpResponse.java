package app.net;

/**
 * The body and status code of an HTTP response.
 */
public final class HttpResponse {
    public final String body;
    /**
     * Nothing here checks code, so a body is stored whatever the status.
     */
    public final int code;

    public HttpResponse(String body, int code) {
        this.body = body;
        this.code = code;
    }
}
