package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import estate.ProjectDto;
import listeners.CountCallback;
import sg.dorladex.propertydb.ui.NearbyCondoMapActivity;
import sg.dorladex.propertydb.ui.NearbyCondoMapActivity.MarkerCountListener;

/**
 * Adds a marker for each returned project and reports how many were loaded.
 */
public final class NearbyCondoMapLoadCallback implements ResultCallback {
    public final NearbyCondoMapActivity activity;
    public final CountCallback countListener;


    public NearbyCondoMapLoadCallback(NearbyCondoMapActivity activity, MarkerCountListener countListener) {
        this.activity = activity;
        this.countListener = countListener;
    }


    @Override
    public final void onSuccess(Object object) {
        List<ProjectDto> result = (List<ProjectDto>) object;

        // Each project is added before its marker, so size() - 1 is its index; with two projects
        // already loaded the next marker gets index 2.
        for (ProjectDto dto : result) {
            activity.projects.add(dto);
            activity.addProjectMarker(dto, activity.projects.size() - 1);
        }

        // Reports the count for this batch only, not the running total.
        countListener.onLoaded(result.size());
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        // Reports zero on error so the listener is called on every response.
        countListener.onLoaded(0);
        activity.handleApiError(error);
    }
}
