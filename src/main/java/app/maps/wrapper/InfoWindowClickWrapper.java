package app.maps.wrapper;

import internal.InfoWindowClickCallback;

public final class InfoWindowClickWrapper extends InfoWindowClickCallback {
    public final MapDelegate.InfoWindowClickListener listener;

    public InfoWindowClickWrapper(MapDelegate.InfoWindowClickListener listener) {
        this.listener = listener;
    }
}
