/*
 * Replaces the favourite topics shown by FavoriteTopicsActivity with freshly fetched data and
 * redraws the list. The pull-to-refresh spinner is stopped after success or failure, and errors go
 * to the shared handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FavoriteTopicsActivity;

public final class FavoriteTopicsCallback implements ResultCallback {

    private final FavoriteTopicsActivity activity;

    public FavoriteTopicsCallback(FavoriteTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List topics = (List) result;
        // Clearing before adding drops any pages appended earlier, so a refresh restarts from this
        // result; an empty result empties the list.
        activity.topics.clear();
        activity.topics.addAll(topics);
        activity.topicsRecyclerView.getAdapter().notifyDataSetChanged();
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
