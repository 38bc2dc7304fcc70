/*
 * Appends a page of transactions to the list of SalespersonTransactionActivity and redraws its
 * recycler. Because List is raw here, element types are not checked when compiling. Both outcomes
 * set canLoadMore back to true. Errors are logged and passed to the activity.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SalespersonTransactionActivity;

public final class SalespersonTransactionListener implements ResultCallback<List> {

    public final SalespersonTransactionActivity activity;

    public SalespersonTransactionListener(SalespersonTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List transactions) {
        activity.transactions.addAll(transactions);
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        error.log();
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
