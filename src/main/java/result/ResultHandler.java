package result;

/**
 * Receives a decoded result.
 */
public interface ResultHandler {
    /**
     * Called with the decoded result of one response.
     */
    void onResult(Result result);
}
