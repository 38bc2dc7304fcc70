/*
 * Appends the next page of salesperson search results to a SearchSalespersonResultActivity and
 * redraws the result list. On success and on error alike, canLoadMore is set to true. Failures are
 * logged and then passed to the activity.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchSalespersonResultActivity;

public final class SearchSalespersonAppendCallback implements ResultCallback {
    public final SearchSalespersonResultActivity activity;

    public SearchSalespersonAppendCallback(SearchSalespersonResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Raw List cast; element types are only checked when the results are later read.
        List data = (List) result;
        // Added after the existing results; nothing is cleared on this path.
        activity.results.addAll(data);
        activity.canLoadMore = true;
        RecyclerView recyclerView = activity.resultList;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set on error too, matching the success path.
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
