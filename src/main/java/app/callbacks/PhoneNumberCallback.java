/*
 * After the phone-number request succeeds, hides progress and opens PhoneVerifyActivity for a
 * result with the number and the activity's saveToProfile flag as extras. On error progress is
 * hidden and the error goes to handleApiError.
 */
package app.callbacks;

import android.content.Intent;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.PhoneNumberActivity;
import sg.dorladex.propertydb.ui.PhoneVerifyActivity;

public final class PhoneNumberCallback implements ResultCallback {

    private final PhoneNumberActivity activity;
    private final String phoneNumber;

    public PhoneNumberCallback(PhoneNumberActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(Object result) {
        activity.showProgress(false);
        // Read when the response arrives, so the value passed is whatever the flag holds at that
        // moment.
        boolean saveToProfile = activity.saveToProfile;
        Intent intent = new Intent(activity, PhoneVerifyActivity.class);
        intent.putExtra("sg.dorladex.propertydb.phone_number", phoneNumber);
        intent.putExtra("sg.dorladex.propertydb.save_to_profile", saveToProfile);
        // Request code 0; the verification result returns to PhoneNumberActivity.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
