/*
 * Handles the profile refresh result: a returned user is saved to the session, and an HTTP 401
 * from the network-response error domain logs the user out. Other errors are ignored.
 */
package sg.dorladex.propertydb;

import java.net.HttpURLConnection;

import app.estate.User;

import session.SessionManager;

import api.ApiError;
import api.ResultCallback;

public final class SessionSyncCallback implements ResultCallback<User> {

    @Override
    public final void onSuccess(User result) {
        SessionManager.getInstance().saveUser(result);
    }

    @Override
    public final void onError(ApiError error) {
        if (error.domain.equals("com.ralmevan.geappkit.apikit.network_response")) {
            if (error.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionManager.getInstance().logout();
            }
        }
    }

}
