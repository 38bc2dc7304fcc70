/*
 * Refreshes a SearchTopicResultActivity with a full new result list: the old results are cleared,
 * the new ones are added and the recycler view is redrawn. After either outcome, the swipe-refresh
 * indicator is stopped if it is showing. On error the failure is logged, the indicator is stopped
 * and the error is passed to the activity, and the old results remain.
 */
package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchTopicResultActivity;

public final class SearchTopicRefreshCallback implements ResultCallback {
    public final SearchTopicResultActivity activity;

    public SearchTopicRefreshCallback(SearchTopicResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // Clearing before adding makes each refresh a replacement; an empty result empties the
        // list.
        activity.results.clear();
        activity.results.addAll(data);
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        // Checked first, so a refresh that did not show the indicator leaves it alone.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        // The indicator is stopped on failure too, so it is never left spinning after an error.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
