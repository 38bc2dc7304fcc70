/*
 * Hides progress on both paths; on success it starts the activity's resend countdown, and on error
 * it passes the ApiError to handleApiError without starting the countdown.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.PhoneVerifyActivity;

public final class PhoneVerifyResendCallback implements ResultCallback {

    private final PhoneVerifyActivity activity;

    public PhoneVerifyResendCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.showProgress(false);
        activity.startResendCountdown();
    }

    @Override
    public void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
