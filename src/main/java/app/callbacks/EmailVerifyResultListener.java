/*
 * Handles the reply that confirms an email. On success it hides loading, stores the returned User
 * through the SessionManager singleton, shows a short success toast and closes the activity. On
 * error it hides loading and hands the error to the activity's handler.
 */
package app.callbacks;

import android.widget.Toast;

import app.estate.User;
import api.ApiError;
import api.ResultCallback;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.EmailVerifyActivity;

public final class EmailVerifyResultListener implements ResultCallback<User> {

	public final EmailVerifyActivity activity;

	public EmailVerifyResultListener(EmailVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(User user) {
		activity.showLoading(false);
		SessionManager.getInstance().saveUser(user);
		Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onError(ApiError error) {
		activity.showLoading(false);
		activity.handleApiError(error);
	}
}
