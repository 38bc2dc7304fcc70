/*
 * Swaps the salesperson list for a freshly loaded first page and redraws it. On success and on
 * failure, the pull-to-refresh spinner is turned off if it is showing, and errors are logged and
 * passed to the activity.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SalespersonActivity;

public final class SalespersonRefreshCallback implements ResultCallback {
    public final SalespersonActivity activity;


    public SalespersonRefreshCallback(SalespersonActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // The existing list object is emptied and refilled in place rather than replaced.
        activity.salespersons.clear();
        activity.salespersons.addAll(result);
        activity.recyclerView.getAdapter().notifyDataSetChanged();

        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        // The spinner is turned off before the activity handles the error.
        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
