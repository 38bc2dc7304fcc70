/*
 * Adds a page of followed condos to a FollowingCondoActivity without clearing what is already
 * shown, then redraws the list. Both outcomes set canLoadMore to true, and errors are logged
 * before the activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FollowingCondoActivity;

public final class FollowingCondoCallback implements ResultCallback {
    public final FollowingCondoActivity activity;

    public FollowingCondoCallback(FollowingCondoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // Adds after the current entries with no clear, so this path only extends the list.
        activity.condos.addAll(data);
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Matches the success path, so a failed page leaves canLoadMore true as well.
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
