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
        CommunityNotificationActivity a = activity;
        a.notifications.clear();
        a.notifications.addAll(data);
        a.recyclerView.getAdapter().notifyDataSetChanged();
        a.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        CommunityNotificationActivity a = activity;
        a.refreshLayout.setRefreshing(false);
        a.handleApiError(error);
    }
}
