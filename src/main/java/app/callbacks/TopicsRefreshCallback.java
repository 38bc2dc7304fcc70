/*
 * Replaces the activity's topics with a freshly loaded first page and redraws the topic list. The
 * swipe-refresh spinner is stopped whether the load succeeds or fails, and errors are logged
 * before the activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.TopicsActivity;

public final class TopicsRefreshCallback implements ResultCallback {
    public final TopicsActivity activity;


    public TopicsRefreshCallback(TopicsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // The existing list is cleared and refilled in place rather than replaced by the result.
        activity.topics.clear();
        activity.topics.addAll(result);
        activity.topicsRecyclerView.getAdapter().notifyDataSetChanged();

        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        // The spinner is stopped before the error is handed on, so it is off by the time the
        // activity reacts.
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
