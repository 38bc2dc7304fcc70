/*
 * Completes phone-number verification for a PhoneVerifyActivity without reading the result object.
 * On success it hides progress, shows a success toast and finishes with RESULT_OK and the
 * activity's phone number as an extra. On error it hides progress and defers to the activity's
 * error handling.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.PhoneVerifyActivity;

public final class PhoneVerifyNumberCallback implements ResultCallback {
    public final PhoneVerifyActivity activity;

    public PhoneVerifyNumberCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is never cast or read; success alone moves the flow forward.
        activity.showProgress(false);
        Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();

        String phoneNumber = activity.phoneNumber;
        Intent intent = new Intent();
        // Uses the same extra key as the account callback, so the caller can read either result
        // the same way.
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
