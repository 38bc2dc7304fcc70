package sg.dorladex.propertydb.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.api.ApiClient;

import session.DeviceInfo;
import session.SessionManager;

/**
 * Receives new push tokens; registration depends on the login state.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override public final void onNewToken(String token) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (SessionManager.getInstance().isLoggedIn()) {
            // Logged in: the token goes straight to the server and is kept in DeviceInfo for the
            // next login.
            ApiClient.getInstance().registerGcmDeviceToken(token);
            deviceInfo.pushToken = token;
        } else {
            // Store the token while logged out.
            deviceInfo.pushToken = token;
        }
    }

    @Override public final void onDeletedMessages() {
    }
}
