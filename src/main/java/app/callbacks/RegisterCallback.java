/*
 * Handles the result of a registration request. On success it shows a toast, re-enables the
 * sign-up button and builds a RESULT_OK intent. The intent carries the returned User as JSON, the
 * password given to the constructor, and the returned token, and then RegisterActivity finishes.
 * On error it hides the progress indicator, re-enables the sign-up button and passes the error to
 * the activity's handler.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;

import api.ApiError;
import api.ResultCallback;
import app.dto.ContractDto;
import app.estate.User;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.RegisterActivity;

public final class RegisterCallback implements ResultCallback {
    public final RegisterActivity activity;
    public final String password;


    public RegisterCallback(RegisterActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }


    @Override
    public final void onSuccess(Object object) {
        ContractDto result = (ContractDto) object;
        Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();

        // The button is re-enabled on both success and error, so it cannot stay disabled after a
        // response arrives.
        activity.signUpButton.setEnabled(true);

        User account = result.getUser();
        String token = result.getToken();

        Intent intent = new Intent();
        // The receiving side has to parse this JSON string back into a User.
        intent.putExtra("sg.dorladex.propertydb.account", new Gson().toJson(account, User.class));
        intent.putExtra("sg.dorladex.propertydb.password", password);
        intent.putExtra("sg.dorladex.propertydb.token", token);
        // setResult must come before finish() for the calling activity to receive these extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onError(ApiError error) {
        activity.showProgress(false);
        activity.signUpButton.setEnabled(true);
        activity.handleApiError(error);
    }
}
