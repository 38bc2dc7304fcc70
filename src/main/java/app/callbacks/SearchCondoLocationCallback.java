/*
 * Receives location updates for SearchCondoActivity. On the first usable fix it opens
 * NearbyCondoActivity at that position, with property types limited to condo. If location becomes
 * unavailable, or a result is null or empty, it stops the progress indicator and shows the
 * location-failed message. The activity's locating flag is set here before the screen starts, and
 * keeps later fixes from opening it again while the flag stays true.
 */
package app.callbacks;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.List;
import java.util.Collections;

import com.google.android.gms.location.LocationCallback;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.NearbyCondoActivity;
import sg.dorladex.propertydb.ui.SearchCondoActivity;

public final class SearchCondoLocationCallback extends LocationCallback {

    public final SearchCondoActivity activity;

    public SearchCondoLocationCallback(SearchCondoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        // When no location can be had, loading stops and the location-failed error shows.
        if (!availability.isLocationAvailable()) {
            activity.showProgress(false);
            activity.showErrorMessage(activity.getString(R.string.location_error_location_failed));
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // locations stays null when result is null. The check below tests result first, so size()
        // is never called on null.
        List<Location> locations = (result == null) ? null : result.getLocations();
        if (result != null && locations.size() > 0) {
            activity.showProgress(false);
            // Only the first location in the batch is used.
            Location location = locations.get(0);
            if (!activity.locating) {
                activity.locating = true;
                List propertyTypes = Collections.singletonList("condo");
                activity.startActivity(NearbyCondoActivity.createIntent(location.getLatitude(), location.getLongitude(), activity, propertyTypes, null, null));
                return;
            }
            // A fix that arrives while locating is already true only hides the progress indicator.
            return;
        }
        activity.showProgress(false);
        activity.showErrorMessage(activity.getString(R.string.location_error_location_failed));
    }
}
