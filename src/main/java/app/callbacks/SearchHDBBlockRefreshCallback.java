/*
 * Replaces the block results with a newly loaded first page and redraws the block list, stopping
 * the swipe-refresh spinner if it is showing. On failure the spinner is stopped in the same way
 * and the error goes to the activity. Unlike most of the callbacks here, it does not log the error
 * first.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchHDBResultActivity;

/**
 * The api call result listener for refreshing search result after searching HDB blocks.
 */
public final class SearchHDBBlockRefreshCallback implements ResultCallback {

    /**
     * Private here, whereas the other callbacks expose their activity field publicly.
     */
    private final SearchHDBResultActivity activity;

    public SearchHDBBlockRefreshCallback(SearchHDBResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List blocks = (List) result;
        // Empties and refills the existing list in place, so the adapter is notified only after
        // the new blocks are in.
        activity.blocks.clear();
        activity.blocks.addAll(blocks);
        activity.blockRecyclerView.getAdapter().notifyDataSetChanged();
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        activity.handleApiError(error);
    }
}
