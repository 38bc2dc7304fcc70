package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SettingActivity;

/**
 * Logs out after the request ends, whether it succeeds or fails.
 */
public final class LogoutCallback implements ResultCallback {
    public final SettingActivity activity;

    public LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String data = (String) result;
        SettingActivity a = activity;
        a.setProgressVisible(false);
        SettingActivity.onLogoutFinished(a);
    }

    @Override
    public final void onError(ApiError error) {
        SettingActivity a = activity;
        a.setProgressVisible(false);
        // Logout runs on failure too, so the user is never left signed in.
        SettingActivity.onLogoutFinished(a);
    }
}
