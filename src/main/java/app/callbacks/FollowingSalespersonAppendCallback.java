/*
 * Appends a page of followed salespersons to a FollowingSalespersonActivity and redraws its list.
 * Both the success and the error path set canLoadMore to true. Errors are logged and then passed
 * to the activity's handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingSalespersonActivity;

public final class FollowingSalespersonAppendCallback implements ResultCallback {
    public final FollowingSalespersonActivity activity;

    public FollowingSalespersonAppendCallback(FollowingSalespersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // The page is added to the end of the list without clearing, so earlier pages stay.
        activity.salespersons.addAll(data);
        activity.canLoadMore = true;
        // Requires the recycler view to already have an adapter attached.
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set on error as well, matching the success path.
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
