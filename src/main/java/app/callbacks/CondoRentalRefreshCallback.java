/*
 * Replaces the condo rental items with the returned list and redraws it, then stops the
 * swipe-refresh indicator if it is spinning. On error the call is logged, the indicator is stopped
 * the same way, and the error goes to handleApiError.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CondoRentalActivity;

public final class CondoRentalRefreshCallback implements ResultCallback {
    public final CondoRentalActivity activity;


    public CondoRentalRefreshCallback(CondoRentalActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Clearing first makes the result the whole list; an empty result empties it.
        activity.items.clear();
        activity.items.addAll(result);
        activity.recyclerView.getAdapter().notifyDataSetChanged();

        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
