package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CondoDetailActivity;

/**
 * Loads the price trend by swapping in the returned list; errors are only logged.
 */
public final class CondoPriceTrendCallback implements ResultCallback {
    public final CondoDetailActivity activity;


    public CondoPriceTrendCallback(CondoDetailActivity activity) {
        this.activity = activity;
    }



    @Override
    public final void onSuccess(Object object) {
        // The result must be a List. Any other type throws ClassCastException.
        List result = (List) object;
        // Assigns the list itself instead of copying into it, so the adapter must read
        // activity.transactions afresh.
        activity.transactions = result;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        // Errors are only logged. The screen keeps its earlier list and shows no message.
        error.log();
    }
}
