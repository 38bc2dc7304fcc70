/*
 * Refreshes a FollowingHDBActivity's block list with a full result: the old blocks are cleared,
 * the new ones are added and the adapter is told to redraw. In both outcomes the swipe-refresh
 * indicator is turned off if it is showing. Errors are logged, and the indicator is stopped before
 * the activity handles the error.
 */
package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingHDBActivity;

public final class FollowingHdbRefreshCallback implements ResultCallback {
    public final FollowingHDBActivity activity;

    public FollowingHdbRefreshCallback(FollowingHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // Clearing first makes this a replacement, unlike the append callback, which only adds.
        activity.blocks.clear();
        activity.blocks.addAll(data);
        activity.blockRecyclerView.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // Only switched off when it is on, so a load that did not show the indicator leaves the
        // layout untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        SwipeRefreshLayout refreshLayout = activity.refreshLayout;
        // The indicator is stopped on failure too, so it does not stay visible after a failed
        // load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
