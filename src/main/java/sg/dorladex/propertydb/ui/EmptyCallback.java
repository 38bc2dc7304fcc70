/*
 * A completion callback that does nothing when completion is reported.
 */
package sg.dorladex.propertydb.ui;

import listeners.CompletionCallback;

public final class EmptyCallback implements CompletionCallback {
    @Override
    public void onComplete() {
    }
}
