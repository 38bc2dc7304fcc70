package app.maps.wrapper;

import internal.MarkerClickCallback;

public final class MarkerClickWrapper extends MarkerClickCallback {
    public final MapDelegate.MarkerClickListener clickListener;

    public MarkerClickWrapper(MapDelegate.MarkerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
