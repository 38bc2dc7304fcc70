// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

/** An error reply: the HTTP status and the text that goes into the body's message. */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, message);
    }

    static ApiError notFound() {
        return new ApiError(404, "Not found.");
    }
}
