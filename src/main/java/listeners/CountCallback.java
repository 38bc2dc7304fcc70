package listeners;

/**
 * Told how many items a page load brought, so that the caller can decide whether to load more.
 */
public interface CountCallback {
    /**
     * count is the size of the page just loaded; zero means the page brought nothing.
     */
    void onCount(int count);
}
