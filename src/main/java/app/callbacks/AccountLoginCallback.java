/*
 * Handles the answer to a login request made from AccountActivity with social login credentials.
 * On success the progress indicator is hidden. If the server says an account must first be
 * created, FacebookRegisterActivity is opened for a result with the token, id and optional email
 * as extras. Otherwise the returned user and token are saved and the activity finishes. On error
 * the progress is hidden and the failure goes to the activity's shared error handling.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.LoginResult;
import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.AccountActivity;
import sg.dorladex.propertydb.ui.FacebookRegisterActivity;

public final class AccountLoginCallback implements ResultCallback {

    /**
     * Kept from construction so they can be forwarded to the registration screen when signup is
     * required.
     */
    private final String accessToken;
    private final String facebookId;
    private final String email;
    private final AccountActivity account;

    public AccountLoginCallback(AccountActivity account, String accessToken, String facebookId, String email) {
        this.account = account;
        this.accessToken = accessToken;
        this.facebookId = facebookId;
        this.email = email;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        AccountActivity.showProgress(account, false);
        if (loginResult.signupRequired) {
            // Open register activity
            Intent intent = new Intent(account, FacebookRegisterActivity.class);
            intent.putExtra("sg.dorladex.propertydb.access_token", accessToken);
            intent.putExtra("sg.dorladex.propertydb.facebook_id", facebookId);
            // A null or empty email is left out of the intent, so the registration screen must
            // cope with that extra being absent.
            if (!TextUtils.isEmpty(email)) {
                intent.putExtra("sg.dorladex.propertydb.facebook_email", email);
            }
            // Request code 0; the result of the registration screen comes back to AccountActivity.
            account.startActivityForResult(intent, 0);
        } else {
            // Login success
            Toast.makeText(account, R.string.succeed, Toast.LENGTH_SHORT).show();
            account.saveAccountAndFinish(loginResult.contract.getUser(), loginResult.contract.getToken());
        }
    }

    @Override
    public void onError(ApiError error) {
        AccountActivity.showProgress(account, false);
        account.handleApiError(error);
    }
}
