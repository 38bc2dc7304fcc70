/*
 * Swaps the HDB detail screen's resaleTrends for the returned list and redraws the recycler view;
 * the field is assigned, so the activity holds the result list itself. Errors are only logged and
 * the screen is not told.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.HDBDetailActivity;

public final class HdbResaleTrendCallback implements ResultCallback {
    public final HDBDetailActivity activity;

    public HdbResaleTrendCallback(HDBDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        activity.resaleTrends = data;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
    }
}
