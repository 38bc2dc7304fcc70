/*
 * Handles the reply to an HDB follow request: a true value marks activity.hdb as followed and
 * redraws adapter row 1, and errors go to the activity's handler.
 */
package sg.dorladex.propertydb.ui;

import api.ApiError;
import api.ResultCallback;

public final class HDBFollowCallback implements ResultCallback {

    public final HDBDetailActivity activity;

    public HDBFollowCallback(HDBDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        if ((Boolean) value) {
            activity.hdb.follow();
            activity.recyclerView.getAdapter().notifyItemChanged(1);
        }
    }

    @Override
    public void onError(ApiError apiError) {
        activity.handleApiError(apiError);
    }

}
