/*
 * Handles the answer to the registration request sent from FacebookRegisterActivity. On success it
 * hands the new user, as Gson JSON, and the session token back to the caller as RESULT_OK extras
 * and closes the screen. On error it hides progress, re-enables the sign-up button and passes the
 * error to the shared handler.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;

import app.dto.ContractDto;
import api.ApiError;
import api.ResultCallback;
import app.estate.User;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.FacebookRegisterActivity;

/**
 * The result callback for register.
 */
public final class FacebookRegisterCallback implements ResultCallback {

    private final FacebookRegisterActivity activity;

    public FacebookRegisterCallback(FacebookRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ContractDto contractDto = (ContractDto) result;
        Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();
        activity.signUpButton.setEnabled(true);
        User user = contractDto.getUser();
        String token = contractDto.getToken();
        Intent intent = new Intent();
        // Serialized with the explicit User type so the receiving activity can parse the extra
        // back into a User with Gson.
        intent.putExtra("sg.dorladex.propertydb.account", new Gson().toJson(user, User.class));
        intent.putExtra("sg.dorladex.propertydb.token", token);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        activity.showProgress(false);
        // Re-enabled so the user can retry once the error has been shown.
        activity.signUpButton.setEnabled(true);
        activity.handleApiError(error);
    }
}
