/*
 * Provides one shared, stateless result handler whose callback throws NullPointerException for
 * every result.
 */
package app.bridge;

import result.Result;
import result.ResultHandler;

public final class EmptyHandler implements ResultHandler {
    /**
     * The class keeps no state, so this single object can serve every caller.
     */
    public static final EmptyHandler instance = new EmptyHandler();
    @Override public final void onResult(Result result) {
        // Always fails.
        throw new NullPointerException();
    }
}
