/*
 * Replaces a FollowingSalespersonActivity's salesperson list with a fresh result and redraws the
 * recycler view. After either outcome, the swipe-refresh indicator is switched off if it is
 * currently showing. Failures are logged, the indicator is stopped, and the error is then passed
 * to the activity.
 */
package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingSalespersonActivity;

public final class FollowingSalespersonRefreshCallback implements ResultCallback {
    public final FollowingSalespersonActivity activity;

    public FollowingSalespersonRefreshCallback(FollowingSalespersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // Clearing before adding makes a refresh a full replacement; an empty result leaves an
        // empty list.
        activity.salespersons.clear();
        activity.salespersons.addAll(data);
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // Checked first, so a load that did not start the indicator does not change its state.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // Stopped on failure too, so the indicator does not keep spinning after a failed refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
