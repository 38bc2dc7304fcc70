/*
 * Handles the reply to a request to send a verification email. Both outcomes first stop the
 * loading indicator. Success starts the activity's resend countdown, and an error goes to the
 * activity's API error handler.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.EmailVerifyActivity;

public final class EmailVerifyListener implements ResultCallback<String> {

	public final EmailVerifyActivity activity;

	public EmailVerifyListener(EmailVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.showLoading(false);
		EmailVerifyActivity.startResendCountdown(activity);
	}

	@Override
	public void onError(ApiError error) {
		activity.showLoading(false);
		activity.handleApiError(error);
	}
}
