/*
 * Replaces a SearchSalespersonResultActivity's results with a fresh list and redraws the result
 * list. After either outcome, the swipe-refresh indicator is turned off if it is showing. On
 * failure the error is logged, the indicator is stopped and the error goes to the activity; the
 * old results stay as they were.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchSalespersonResultActivity;

public final class SearchSalespersonResultCallback implements ResultCallback {
    public final SearchSalespersonResultActivity activity;

    public SearchSalespersonResultCallback(SearchSalespersonResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // Clearing first makes this a full replacement, so an empty result empties the list.
        activity.results.clear();
        activity.results.addAll(data);
        RecyclerView recyclerView = activity.resultList;
        // The result list must already have an adapter attached, or this call fails.
        recyclerView.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // Only turned off when it is on, so a load that did not show the indicator changes
        // nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // Stopped on failure as well, so the indicator does not keep running after an error.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
