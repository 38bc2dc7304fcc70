/*
 * Appends one more page of topic search results to a SearchTopicResultActivity and redraws its
 * list. Both outcomes set canLoadMore to true. Errors are logged before the activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchTopicResultActivity;

public final class SearchTopicAppendCallback implements ResultCallback {
    public final SearchTopicResultActivity activity;

    public SearchTopicAppendCallback(SearchTopicResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // New results follow the existing ones; nothing is cleared here.
        activity.results.addAll(data);
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set on error just as on success.
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
