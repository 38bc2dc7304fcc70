package session;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import app.estate.User;
import app.json.GsonProvider;
import broadcast.LocalBroadcastHub;
import config.AppConfig;

/**
 * The signed-in user and their API token, kept in the default preferences so that a session
 * survives a restart. A changed user is announced with a kAccountManagerChangedNotification broadcast.
 */
public final class SessionManager {
    public static final String KEY_ACCOUNT = "sg.dorladex.propertydb.account";
    public static final String KEY_TOKEN = "sg.dorladex.propertydb.token";

    public static final Object LOCK = new Object();
    public static SessionManager instance;

    public User user;
    public String token;
    /** Chat accounts, which the notification list clears after a tap; nothing in the app adds one. */
    public final ArrayList<User> accounts = new ArrayList<>();

    /**
     * Reads the stored session, so AppConfig.context must be set before the first getInstance.
     */
    public SessionManager() {
        SharedPreferences preferences = preferences();
        // Gson's fromJson returns null for a null string, so without a saved account user stays
        // null.
        user = GsonProvider.gson().fromJson(preferences.getString(KEY_ACCOUNT, null), User.class);
        token = preferences.getString(KEY_TOKEN, null);
    }

    public static SessionManager getInstance() {
        // Creation happens under LOCK, so concurrent first calls share one instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SessionManager();
            }
            return instance;
        }
    }

    public boolean isLoggedIn() {
        // Being signed in needs both a user and a non-empty token; either alone is not enough.
        return user != null && !TextUtils.isEmpty(token);
    }

    /** Keeps a fresh copy of the signed-in user, e.g. after the profile was reloaded. */
    public void saveUser(User user) {
        // Saved before the broadcast, so receivers find the new user already stored.
        this.user = user;
        save();
        announce();
    }

    /** Keeps the signed-in user and token as they are now. */
    public void save() {
        // apply writes asynchronously. A null token passed to putString removes the key, so it
        // reads back as missing.
        preferences().edit().putString(KEY_ACCOUNT, GsonProvider.gson().toJson(user, User.class)).putString(KEY_TOKEN, token).apply();
    }

    /** Ends the session here, e.g. when the server no longer accepts the token. */
    public void logout() {
        // Unlike saveUser, this sends no broadcast, because the receivers of that broadcast expect
        // a signed-in user.
        user = null;
        token = null;
        preferences().edit().remove(KEY_ACCOUNT).remove(KEY_TOKEN).apply();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().context);
    }

    /** Tells the screens that show the account (its receivers expect a signed-in user). */
    private static void announce() {
        LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kAccountManagerChangedNotification"));
    }
}
