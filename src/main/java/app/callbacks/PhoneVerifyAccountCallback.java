/*
 * Finishes phone verification when the server returns an updated User. It hides the
 * PhoneVerifyActivity's progress, saves the user through SessionManager and shows a success toast.
 * It then ends the activity with RESULT_OK and an Intent carrying the phone number. On error it
 * hides progress and leaves the failure to the activity's handler.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import api.ApiError;
import api.ResultCallback;
import app.estate.User;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.PhoneVerifyActivity;

public final class PhoneVerifyAccountCallback implements ResultCallback {
    public final PhoneVerifyActivity activity;

    public PhoneVerifyAccountCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        User data = (User) result;
        activity.showProgress(false);
        // The user is saved before the activity finishes, so the stored user is already updated
        // when the caller receives the result.
        SessionManager.getInstance().saveUser(data);
        Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();

        // The number sent back comes from the activity's own field, not from the returned User.
        String phoneNumber = activity.phoneNumber;
        Intent intent = new Intent();
        // The caller reads the number back under this exact key, so both sides must use the same
        // string.
        intent.putExtra("sg.dorladex.propertydb.phone_number", phoneNumber);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
