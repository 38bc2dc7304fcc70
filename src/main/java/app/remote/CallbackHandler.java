/*
 * Handler subclass that only passes a Looper, and optionally a Callback, to Handler's
 * constructors.
 */
package app.remote;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
