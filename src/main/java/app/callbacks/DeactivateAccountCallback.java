/*
 * Handles the reply to a request from the account management screen: both paths hide the progress
 * indicator first, then success clears the session state through
 * AccountManagementActivity.clearSessionState while an error goes to handleApiError.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.AccountManagementActivity;

public final class DeactivateAccountCallback implements ResultCallback {

    private final AccountManagementActivity activity;

    public DeactivateAccountCallback(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.showProgress(false);
        AccountManagementActivity.clearSessionState(activity);
    }

    @Override
    public void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
