package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

/** The device's state that the app reads, such as where it is. */
public final class Device {
    private Device() {
    }

    /** Grants the location permissions and makes the GPS fix the last known location. */
    public static void placeAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // The app's location reads need both permissions, so they are granted before the fix is
        // set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only the GPS provider gets this fix; other providers keep whatever they had.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
