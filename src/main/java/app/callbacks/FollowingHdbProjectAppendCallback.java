/*
 * Appends a page of followed projects to the activity's project list and redraws the project
 * recycler view; errors are logged and passed to handleApiError.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingHDBActivity;

public final class FollowingHdbProjectAppendCallback implements ResultCallback {
    public final FollowingHDBActivity activity;

    public FollowingHdbProjectAppendCallback(FollowingHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        activity.projects.addAll(data);
        // canLoadMoreProjects is set true on both paths, so a failed page leaves the flag true
        // just as a loaded one does.
        activity.canLoadMoreProjects = true;
        RecyclerView recyclerView = activity.projectRecyclerView;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.canLoadMoreProjects = true;
        activity.handleApiError(error);
    }
}
