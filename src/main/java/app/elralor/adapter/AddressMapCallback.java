package app.elralor.adapter;

import com.google.android.gms.maps.model.LatLng;

import app.maps.wrapper.MapDelegate;
import app.maps.wrapper.ReadyListener;

import util.GsonProvider;

import mapmodel.MarkerOptions;

public final class AddressMapCallback implements ReadyListener {
    public final double latitude;
    public final String title;
    public final double longitude;

    /**
     * Stores the marker data until the map is ready, since the map is created asynchronously.
     */
    public AddressMapCallback(double latitude, double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    @Override
    public final void onReady(MapDelegate mapDelegate) {
        LatLng location = new LatLng(this.latitude, this.longitude);
        MarkerOptions options = new MarkerOptions();
        options.position = location;
        options.title = title;
        mapDelegate.addMarker(options);
        // The camera centres on the marker at zoom level 15.
        mapDelegate.moveCamera(GsonProvider.newLatLngZoom(location, 15F));
    }
}
