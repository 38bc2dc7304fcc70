/*
 * Appends a loaded page of nearby HDB projects to the activity's projects list and tells its
 * RecyclerView adapter to redraw. Success and error both set canLoadMoreProjects back to true;
 * errors are also logged and passed to the activity's handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NearbyHDBActivity;

public final class NearbyHDBLoadCallback implements ResultCallback {
    public final NearbyHDBActivity activity;


    public NearbyHDBLoadCallback(NearbyHDBActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Projects are appended, so each successful response adds to the rows already listed.
        activity.projects.addAll(result);
        activity.canLoadMoreProjects = true;
        activity.projectRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.canLoadMoreProjects = true;
        activity.handleApiError(error);
    }
}
