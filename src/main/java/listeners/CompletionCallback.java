package listeners;

/**
 * Told when a chain of loads has finished.
 */
public interface CompletionCallback {
    /**
     * Called once the whole chain has finished, not after each load.
     */
    void onComplete();
}
