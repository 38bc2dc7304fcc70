// Stand-in for Google Maps (play-services-maps needs Google Play services to draw): a fragment
// whose view is a plain list of the map's markers; getMapAsync calls back on the main thread once
// that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(view);
        deliver();
        return view;
    }

    /**
     * This is not checked here, but the real method must be called on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null) {
            return;
        }
        for (final OnMapReadyCallback callback : callbacks) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
        callbacks.clear();
    }
}
