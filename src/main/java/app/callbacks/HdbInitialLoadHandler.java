/*
 * Fills NearbyHDBActivity with a fresh first load of HDB blocks. On success it replaces the
 * contents of the activity's hdbs list in place and asks the recycler adapter to redraw. Both
 * outcomes end a running swipe-to-refresh spinner, and errors are logged and passed to the
 * activity.
 */
package app.callbacks;

import java.util.List;

import app.estate.HdbBlock;
import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NearbyHDBActivity;

public final class HdbInitialLoadHandler implements ResultCallback<List<HdbBlock>> {

    public final NearbyHDBActivity activity;

    public HdbInitialLoadHandler(NearbyHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<HdbBlock> hdbs) {
        activity.hdbs.clear();
        activity.hdbs.addAll(hdbs);

        activity.hdbRecycler.getAdapter().notifyDataSetChanged();

        // Checked first, so a load that was not started by a pull leaves the spinner alone.
        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onError(ApiError error) {
        error.log();

        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
