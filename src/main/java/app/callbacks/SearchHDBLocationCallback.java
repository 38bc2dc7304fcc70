/*
 * Receives location updates for SearchHDBActivity and turns the first usable fix into a nearby-HDB
 * search. Every path ends the loading state. A null result, an empty location list or a report
 * that location is unavailable all show the same failure message. The locating flag guards the
 * launch, so only a fix arriving while it is false opens NearbyHDBActivity.
 */
package app.callbacks;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import com.google.android.gms.location.LocationCallback;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.NearbyHDBActivity;
import sg.dorladex.propertydb.ui.SearchHDBActivity;

/**
 * The location callback implementation for receiving location updates.
 */
public final class SearchHDBLocationCallback extends LocationCallback {

    private final SearchHDBActivity activity;

    public SearchHDBLocationCallback(SearchHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result != null) {
            // result has "locations" field, we just care about the first location.
            List<Location> locations = result.getLocations();
            if (locations.size() > 0) {
                activity.showLoading(false);
                // Only the first location of the batch is used.
                Location location = locations.get(0);

                // Setting the flag before starting the activity stops further updates from opening
                // NearbyHDBActivity again until the flag is set back to false.
                if (!activity.locating) {
                    activity.locating = true;
                    // The two null arguments are passed as they are; only the fix's latitude and
                    // longitude are supplied.
                    activity.startActivity(
                            NearbyHDBActivity.createIntent(
                                    activity,
                                    null,
                                    null,
                                    location.getLatitude(),
                                    location.getLongitude()));
                }

            } else {
                activity.showLoading(false);
                activity.showErrorMessage(activity.getString(R.string.location_error_location_failed));
            }
        } else {
            activity.showLoading(false);
            activity.showErrorMessage(activity.getString(R.string.location_error_location_failed));
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        // Only an unavailable report acts; an available report leaves the request waiting for a
        // result.
        if (!locationAvailability.isLocationAvailable()) {
            activity.showLoading(false);
            activity.showErrorMessage(activity.getString(R.string.location_error_location_failed));
        }
    }
}
