/*
 * Appends a page of followed blocks to a FollowingHDBActivity and redraws the block list. On
 * success and on error alike, canLoadMoreBlocks is set to true. Errors are logged and then passed
 * to the activity.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingHDBActivity;

public final class FollowingHdbAppendCallback implements ResultCallback {
    public final FollowingHDBActivity activity;

    public FollowingHdbAppendCallback(FollowingHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // New blocks go after the existing ones; nothing is cleared here.
        activity.blocks.addAll(data);
        activity.canLoadMoreBlocks = true;
        activity.blockRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set before error handling, the same way the success path sets it.
        activity.canLoadMoreBlocks = true;
        activity.handleApiError(error);
    }
}
