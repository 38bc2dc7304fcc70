/*
 * Appends one more page of HDB blocks to the NearbyHDBActivity list, where the initial-load
 * handler replaces it. Success and failure both set canLoadMoreHdbs back to true, so another page
 * can be asked for. Errors are logged and passed on.
 */
package app.callbacks;

import java.util.List;

import app.estate.HdbBlock;
import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NearbyHDBActivity;

public final class HdbPageHandler implements ResultCallback<List<HdbBlock>> {

    public final NearbyHDBActivity activity;

    public HdbPageHandler(NearbyHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<HdbBlock> hdbBlocks) {
        activity.hdbs.addAll(hdbBlocks);
        activity.canLoadMoreHdbs = true;
        activity.hdbRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        error.log();
        activity.canLoadMoreHdbs = true;
        activity.handleApiError(error);
    }
}
