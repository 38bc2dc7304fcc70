/*
 * Shows salesperson suggestions in a SearchSalespersonActivity. A result is applied only when its
 * query still equals the trimmed text now in the search box, so a late response for older text is
 * dropped. Errors are ignored.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import app.estate.SalespersonSearchResult;
import sg.dorladex.propertydb.ui.SearchSalespersonActivity;

public final class SearchSalespersonCallback implements ResultCallback {
    public final SearchSalespersonActivity activity;

    public SearchSalespersonCallback(SearchSalespersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        SalespersonSearchResult data = (SalespersonSearchResult) result;
        // Trimmed before comparing: for example, box text "tan " becomes "tan" and matches a
        // result whose query is "tan".
        String query = activity.searchEdit.getText().toString().trim();
        // Ignore results that no longer match the current query
        if (query.contentEquals(data.getQuery())) {
            // The whole suggestions object is replaced, not merged with earlier suggestions.
            activity.suggestions = data;
            activity.suggestionList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(ApiError error) {
        // Do nothing
    }
}
