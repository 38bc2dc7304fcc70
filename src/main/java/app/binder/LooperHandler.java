/*
 * Handler subclass that binds to a given Looper and optionally passes a callback to the Handler
 * superclass.
 */
package app.binder;

import android.os.Handler;
import android.os.Looper;

import handler.HandlerCallback;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, HandlerCallback callback) {
        super(looper, callback);
    }
}
