package handler;

import android.os.Handler;

/**
 * What a handler hands its messages to.
 */
public interface HandlerCallback extends Handler.Callback {
}
