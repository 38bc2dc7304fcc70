/*
 * Handles a nearby-condo map request. Each returned Project is appended to the activity's projects
 * list and given a marker, and then the count listener receives how many projects arrived. On
 * error it logs the error, reports a count of 0, and passes the error to the activity's handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import app.estate.Project;
import listeners.CountCallback;
import sg.dorladex.propertydb.ui.NearbyCondoMapActivity;

public final class NearbyCondoMapLoadCallback implements ResultCallback {
    public final NearbyCondoMapActivity activity;
    public final CountCallback countListener;


    public NearbyCondoMapLoadCallback(NearbyCondoMapActivity activity, CountCallback countListener) {
        this.activity = activity;
        this.countListener = countListener;
    }


    @Override
    public final void onSuccess(Object object) {
        List<Project> result = (List<Project>) object;

        for (Project dto : result) {
            activity.projects.add(dto);
            // The marker index is the project's position right after it is added. For example,
            // three results added to a list of 5 get indexes 5, 6 and 7.
            activity.addProjectMarker(dto, activity.projects.size() - 1);
        }

        countListener.onCount(result.size());
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        // A failed load reports zero, so the listener is called once on both success and error.
        countListener.onCount(0);
        activity.handleApiError(error);
    }
}
