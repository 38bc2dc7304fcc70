/*
 * Replaces the salesperson activity's transaction list with the loaded result and tells the
 * RecyclerView adapter to redraw. On both success and error, the swipe-refresh spinner is stopped
 * if it is showing. Errors are also logged and passed to the activity's handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SalespersonTransactionActivity;

public final class SalespersonTransactionLoadCallback implements ResultCallback {
    public final SalespersonTransactionActivity activity;


    public SalespersonTransactionLoadCallback(SalespersonTransactionActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Clearing before adding makes each success a full replacement, so a pull-to-refresh does
        // not duplicate rows already shown.
        activity.transactions.clear();
        activity.transactions.addAll(result);
        activity.recyclerView.getAdapter().notifyDataSetChanged();

        // The spinner is stopped only if it is running, because a load started without a swipe has
        // no spinner to stop.
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
