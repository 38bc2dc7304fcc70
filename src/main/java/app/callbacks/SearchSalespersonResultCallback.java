package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SearchSalespersonResultActivity;

/**
 * Replaces the salesperson results with a fresh first page.
 */
public final class SearchSalespersonResultCallback implements ResultCallback {
    public final SearchSalespersonResultActivity activity;

    public SearchSalespersonResultCallback(SearchSalespersonResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        SearchSalespersonResultActivity a = activity;
        // Clearing first makes this a replacement, so a refresh never duplicates entries.
        a.results.clear();
        a.results.addAll(data);
        RecyclerView recyclerView = a.resultList;
        recyclerView.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout refreshLayout = a.refreshLayout;
        // The refresh spinner is stopped on both paths so it never stays spinning.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        SearchSalespersonResultActivity a = activity;
        SwipeRefreshLayout refreshLayout = a.refreshLayout;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        a.handleApiError(error);
    }
}
