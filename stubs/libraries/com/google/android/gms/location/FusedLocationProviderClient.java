// Stand-in for Google Play services' fused location provider: it hands on the location that
// Android's own LocationManager holds (the last known fix of its GPS or network provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Delivers the current fix once on the looper, or reports the location unavailable when
     * Android has none. The app checks the location permission before calling this.
     */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        Location fix = location;
        // There is one delivery only, while the real client repeats per the request until removed.
        new Handler(looper).post(() -> {
            if (fix == null) {
                callback.onLocationAvailability(new LocationAvailability(false));
            } else {
                callback.onLocationResult(new LocationResult(Collections.singletonList(fix)));
            }
        });
        return Tasks.forResult(null);
    }
}
