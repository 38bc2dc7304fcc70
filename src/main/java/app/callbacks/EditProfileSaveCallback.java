/*
 * Handles the result of saving a profile edit. On success the returned User is stored through the
 * SessionManager singleton and the activity closes. On error the loading indicator is hidden and
 * the error goes to the activity's handler.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import app.estate.User;
import session.SessionManager;
import sg.dorladex.propertydb.ui.EditProfileActivity;

public final class EditProfileSaveCallback implements ResultCallback {
    public final EditProfileActivity activity;


    public EditProfileSaveCallback(EditProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        User result = (User) object;

        // The user is saved before finish() so the session already holds the edited profile once
        // the activity closes.
        SessionManager.getInstance().saveUser(result);
        activity.finish();
    }

    @Override
    public final void onError(ApiError error) {
        activity.showLoading(false);
        activity.handleApiError(error);
    }
}
