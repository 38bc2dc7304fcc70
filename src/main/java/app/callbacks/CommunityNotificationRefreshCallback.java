/*
 * On success the list is cleared before the new items are added, so the result stands in place of
 * the old entries and nothing is duplicated; the adapter is then told the whole data set changed.
 * On error the call is logged, refreshing is turned off, and the ApiError goes to handleApiError.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CommunityNotificationActivity;

/**
 * Replaces the community notifications with a fresh first page and stops the refresh spinner.
 */
public final class CommunityNotificationRefreshCallback implements ResultCallback {
    public final CommunityNotificationActivity activity;

    public CommunityNotificationRefreshCallback(CommunityNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        // An empty result leaves the list empty.
        activity.notifications.clear();
        activity.notifications.addAll(data);
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.refreshLayout.setRefreshing(false);
        activity.handleApiError(error);
    }
}
