// Stand-in for Google Maps (the real map is drawn by Google Play services, which these machines
// lack): keeps the markers added and the camera, and shows each marker's title as a line of text
// in the map fragment's plain view.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final LinearLayout view;
    private CameraUpdate camera;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle());
        view.addView(label);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
