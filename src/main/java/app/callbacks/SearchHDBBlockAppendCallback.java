/*
 * Adds a further page of HDB blocks below the current results and redraws the block list.
 * canLoadMoreBlocks ends true on both success and failure, and failures are logged before the
 * activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchHDBResultActivity;

public final class SearchHDBBlockAppendCallback implements ResultCallback {
    public final SearchHDBResultActivity activity;

    public SearchHDBBlockAppendCallback(SearchHDBResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        activity.blocks.addAll(data);
        // Set to true on this path and on the error path alike.
        activity.canLoadMoreBlocks = true;
        activity.blockRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.canLoadMoreBlocks = true;
        activity.handleApiError(error);
    }
}
