/*
 * Places one titled marker at a fixed coordinate once the map is ready, then centres the camera
 * there at zoom 15. The coordinates and title are captured at construction and read only when the
 * map calls back.
 */
package app.elralor.adapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class AddressMapCallback implements OnMapReadyCallback {
    public final double latitude;
    public final String title;
    public final double longitude;

    public AddressMapCallback(double latitude, double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    /**
     * The camera moves without animation after the marker is added, so the marker is in view as
     * soon as the map first draws.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        LatLng location = new LatLng(this.latitude, this.longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.title(title);
        map.addMarker(options);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15F));
    }
}
