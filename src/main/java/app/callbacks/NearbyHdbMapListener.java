/*
 * Adds a batch of nearby HDB blocks to both the list and the map of NearbyHDBMapActivity, then
 * reports through CountCallback how many arrived. An error is logged, reported as a count of 0,
 * and then handed to the activity.
 */
package app.callbacks;

import java.util.List;

import listeners.CountCallback;
import app.estate.HdbBlock;
import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NearbyHDBMapActivity;

public final class NearbyHdbMapListener implements ResultCallback<List<HdbBlock>> {

    public final NearbyHDBMapActivity activity;
    public final CountCallback callback;

    public NearbyHdbMapListener(NearbyHDBMapActivity activity, CountCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<HdbBlock> hdbBlocks) {
        for (HdbBlock hdbBlock : hdbBlocks) {
            activity.hdbs.add(hdbBlock);
            // The marker gets the block's position in activity.hdbs, read right after the add. For
            // example, with 3 blocks already held, the new block is at index 3.
            activity.addHdbMarker(hdbBlock, activity.hdbs.size() - 1);
        }
        callback.onCount(hdbBlocks.size());
    }

    @Override
    public void onError(ApiError error) {
        error.log();
        callback.onCount(0);
        activity.handleApiError(error);
    }
}
