// Stand-in for Google Maps (the real map is drawn by Google Play services, which these machines
// lack): keeps the markers added and shows each marker's title as a line of text
// in the map fragment's plain view. Tapping a marker's line is tapping the marker: the app's
// marker listener is called, and unless it consumes the tap the marker's info window (the app's
// adapter's view) opens below the line; tapping that is tapping the info window.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final LinearLayout view;
    private int markerCount;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options);
        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle());
        label.setOnClickListener(v -> {
            // Unconsumed taps only open the window here, while Google Maps also centres the
            // marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                showInfoWindow(label, marker);
            }
        });
        view.addView(label);
        return marker;
    }

    private void showInfoWindow(View label, Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (window.getParent() != null) {
            ((LinearLayout) window.getParent()).removeView(window);
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        // Earlier windows stay open here, while Google Maps shows one info window at a time.
        view.addView(window, view.indexOfChild(label) + 1);
    }

    /** The plain map shows no region, so a camera move changes nothing. */
    public void moveCamera(CameraUpdate update) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
