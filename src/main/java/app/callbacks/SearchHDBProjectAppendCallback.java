/*
 * Adds a further page of project results below the existing ones and redraws the project list.
 * canLoadMoreProjects ends true whether the page loads or fails, and failures go straight to the
 * activity without being logged here.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchHDBResultActivity;

/**
 * The api call result listener for fetching paged results after searching HDB blocks.
 */
public final class SearchHDBProjectAppendCallback implements ResultCallback {

    private final SearchHDBResultActivity activity;

    public SearchHDBProjectAppendCallback(SearchHDBResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a non-null List, or this cast or addAll fails.
        List projects = (List) result;
        activity.projects.addAll(projects);
        activity.canLoadMoreProjects = true;
        activity.projectRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        activity.canLoadMoreProjects = true;
        activity.handleApiError(error);
    }
}
