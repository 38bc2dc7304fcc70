/*
 * Delivers fetched notification settings to NotificationSettingActivity. The loading state ends,
 * the settings object replaces the activity's field and the list is redrawn from it. On error
 * loading also ends and the error goes to the shared handler.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import app.estate.NotificationSettings;
import sg.dorladex.propertydb.ui.NotificationSettingActivity;

public final class NotificationSettingCallback implements ResultCallback {

    private final NotificationSettingActivity activity;

    public NotificationSettingCallback(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        NotificationSettings settings = (NotificationSettings) result;
        activity.setLoading(false);
        // Assigned before notifyDataSetChanged so the adapter reads the new settings when it
        // rebinds.
        activity.settings = settings;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        activity.setLoading(false);
        activity.handleApiError(error);
    }
}
