/*
 * Handles the reply to a request from the account management screen. Progress is hidden first on
 * both paths, and an error is passed to handleApiError without clearing anything, so session state
 * is only cleared on success.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.AccountManagementActivity;

public final class DeleteAccountCallback implements ResultCallback {

    private final AccountManagementActivity activity;

    public DeleteAccountCallback(AccountManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Same steps as DeactivateAccountCallback: progress off, then the session cleared.
     */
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
