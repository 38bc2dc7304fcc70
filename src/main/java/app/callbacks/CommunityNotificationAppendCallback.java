/*
 * Appends a loaded page of community notifications to the activity's list and redraws the whole
 * list; on error it logs and hands the ApiError to the activity.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CommunityNotificationActivity;

public final class CommunityNotificationAppendCallback implements ResultCallback {
    public final CommunityNotificationActivity activity;

    public CommunityNotificationAppendCallback(CommunityNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        activity.notifications.addAll(data);
        // canLoadMore is set true on both paths, so it ends true whether the page loaded or
        // failed.
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
