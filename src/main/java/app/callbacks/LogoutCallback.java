/*
 * Ends a request from the settings screen the same way whatever the outcome: progress is hidden
 * and SettingActivity.onLogoutFinished runs on success and error alike, and the error itself is
 * neither logged nor shown.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SettingActivity;

public final class LogoutCallback implements ResultCallback {
    public final SettingActivity activity;

    public LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.setProgressVisible(false);
        SettingActivity.onLogoutFinished(activity);
    }

    @Override
    public final void onError(ApiError error) {
        activity.setProgressVisible(false);
        SettingActivity.onLogoutFinished(activity);
    }
}
