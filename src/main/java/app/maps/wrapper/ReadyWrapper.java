package app.maps.wrapper;

import internal.ReadyCallback;

public final class ReadyWrapper extends ReadyCallback {
    public final ReadyListener listener;

    public ReadyWrapper(ReadyListener listener) {
        this.listener = listener;
    }
}
