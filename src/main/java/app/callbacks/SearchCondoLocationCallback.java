package app.callbacks;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.service.LocationCallbackBase;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.NearbyCondoActivity;
import sg.dorladex.propertydb.ui.SearchCondoActivity;

public final class SearchCondoLocationCallback extends LocationCallbackBase {

    public final SearchCondoActivity activity;

    public SearchCondoLocationCallback(SearchCondoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        // At 1000 or above, loading stops and the location-failed error shows.
        if (!(availability.m < 1000)) {
            SearchCondoActivity activity = this.activity;
            int i = SearchCondoActivity.REQUEST_CODE;
            activity.showLoading(false);
            activity.showError(activity.getString(R.string.location_error_location_failed));
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A null result or an empty list falls through to the same error as unavailable location.
        List<Location> locations = (result == null) ? null : result.j;
        if (result != null && locations.size() > 0) {
            SearchCondoActivity activity = this.activity;
            int i = SearchCondoActivity.REQUEST_CODE;
            activity.showLoading(false);
            // Only the first location is used.
            Location location = (Location) locations.get(0);
            Objects.toString(location);
            // The flag blocks a second launch when more results arrive; it is set before
            // startActivity.
            if (!activity.navigatingToNearby) {
                activity.navigatingToNearby = true;
                Object[] values = {"condo"};
                ArrayList list = new ArrayList<>(1);
                Object value = values[0];
                List propertyTypes = androidx.fragment.app.n_2.i(value, list, value, list);
                // Passes the location's coordinates along with property types built from "condo".
                activity.startActivity(NearbyCondoActivity.createIntent(location.getLatitude(), location.getLongitude(), activity, propertyTypes, null, null));
                return;
            }
            return;
        }
        SearchCondoActivity activity = this.activity;
        int requestCode = SearchCondoActivity.REQUEST_CODE;
        activity.showLoading(false);
        activity.showError(activity.getString(R.string.location_error_location_failed));
    }
}
