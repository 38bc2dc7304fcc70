/*
 * Declares a listener that resolves a bridge call from a callback id and handler, and reports
 * either a result or an error.
 */
package app.bridge;

import android.os.Bundle;

import handler.ResponseHandler;

public interface ResponseListener {
    BridgeCall resolve(String callbackId, ResponseHandler handler);
    void notifyResult(String optName, String optData, Bundle optOptions);
    void notifyError(String error);
    interface Marker {}
}
