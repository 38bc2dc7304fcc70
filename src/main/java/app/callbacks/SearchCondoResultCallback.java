/*
 * Appends a page of condo search results to SearchCondoResultActivity's list and redraws it.
 * canLoadMore returns to true after success or error, letting the next page be requested. A failed
 * page adds nothing to the list.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchCondoResultActivity;

/**
 * The api call result listener for fetching paged results after searching condos.
 */
public final class SearchCondoResultCallback implements ResultCallback {

    private final SearchCondoResultActivity searchActivity;

    public SearchCondoResultCallback(SearchCondoResultActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onSuccess(Object result) {
        List estates = (List) result;
        searchActivity.condos.addAll(estates);
        searchActivity.canLoadMore = true;
        searchActivity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        searchActivity.canLoadMore = true;
        searchActivity.handleApiError(error);
    }
}
