package app.maps.wrapper;

import internal.InfoWindowAdapterCallback;

public final class InfoWindowAdapterWrapper extends InfoWindowAdapterCallback {
    public final MapDelegate.InfoWindowAdapter adapter;

    public InfoWindowAdapterWrapper(MapDelegate.InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }
}
