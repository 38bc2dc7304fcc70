/*
 * Reacts to connectivity events: when the network becomes available, it refreshes the logged-in
 * user's profile and updates persisted rating counters in the "RateKit" preferences. It then
 * copies the first-use date and use count into RateKitState. The stored version string decides the
 * path: an empty or matching version counts one more use, while a different version starts a new
 * period only if the user rated the version being left. Losing the network does nothing.
 */
package sg.dorladex.propertydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

import app.api.ApiClient;

import ratekit.RateKitState;

import session.SessionManager;

import config.AppConfig;
import core.NetworkMonitor;

public final class AppEventListener implements NetworkMonitor.Listener {

    @Override public final void onNetworkAvailable() {
        { // Sync user session.
            SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager.isLoggedIn()) {
                // SessionSyncCallback saves the returned user on success, and logs the session out
                // on an HTTP 401 from the network-response error domain.
                ApiClient.getInstance().getProfile(new SessionSyncCallback());
            }
        }

        { // RateKit.
            Context ctx = AppConfig.getInstance().context;
            @SuppressWarnings("unused")
            Date previousFirstUseDate = RateKitState.firstUseDate;
            // Application.onCreate sets this context; while it is still null, the preferences and
            // RateKitState are left unchanged.
            if (ctx != null) {
                SharedPreferences prefs = ctx.getSharedPreferences("RateKit", Context.MODE_PRIVATE);
                String currVersion = AppConfig.getInstance().version;

                // Ensure RateKit state versions.
                {
                    String rateKitCurrentVersion = prefs.getString("rate_kit_current_version", "");
                    // On first run nothing is stored yet, so the app's version is written and
                    // adopted, which sends control into the normal branch below.
                    if (TextUtils.isEmpty(rateKitCurrentVersion)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("rate_kit_current_version", currVersion);
                        editor.apply();
                        rateKitCurrentVersion = currVersion;
                    }

                    // A stored "1.0.1" against the current "1.0.2" fails this test and takes the
                    // upgrade branch; equal strings only update the counters.
                    if (rateKitCurrentVersion.contentEquals(currVersion)) { // Normal-op within current version.
                        SharedPreferences.Editor editor = prefs.edit();

                        // Set the first use date only once.
                        long accumulatedDate = prefs.getLong("rate_kit_first_use_date", 0);
                        // 0 is the getLong default and marks an unset date, so the first recorded
                        // timestamp is never overwritten.
                        if (accumulatedDate == 0) {
                            accumulatedDate = new Date().getTime();
                            editor.putLong("rate_kit_first_use_date", accumulatedDate);
                        }

                        // Increment use count.
                        int accumulatedUseCount = prefs.getInt("rate_kit_use_count", 0);
                        // One use is counted for each network-available event, not once per
                        // launch.
                        accumulatedUseCount += 1;
                        editor.putInt("rate_kit_use_count", accumulatedUseCount);

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the reads further down already see these values.
                        editor.apply();
                    } else { // Upgrading.
                        boolean ratedOnCurrentVersion = prefs.getBoolean("rate_kit_rated_current_version", false);
                        if (ratedOnCurrentVersion) {
                            // User did rate current version.
                            // Prepare for next rating for the new version, by resetting 1st use date, use count.
                            SharedPreferences.Editor editor = prefs.edit();
                            {
                                editor.putString("rate_kit_current_version", currVersion);
                                editor.putLong("rate_kit_first_use_date", new Date().getTime());
                                // The count starts at 1 because this event is the first use on the
                                // new version.
                                editor.putInt("rate_kit_use_count", 1);

                                // Reset to not rated.
                                editor.putBoolean("rate_kit_rated_current_version", false);
                            }
                            editor.apply();
                        } else {
                            // User didn't rate current version, don't reset.
                            SharedPreferences.Editor editor = prefs.edit();
                            // Only the version changes here, so the first-use date and use count
                            // carry over from the previous version.
                            editor.putString("rate_kit_current_version", currVersion);
                            editor.apply();
                        }
                    }
                }

                // Load state values.
                {
                    // Load state.
                    RateKitState.firstUseDate = new Date(prefs.getLong("rate_kit_first_use_date", 0));
                    // If the first-use key was never written, the date read just above is the
                    // epoch, because the default is 0.
                    RateKitState.useCount = prefs.getInt("rate_kit_use_count", 0);

                    // Re-read the stored values; the results are not used.
                    SharedPreferences prefs2 = ctx.getSharedPreferences("RateKit", Context.MODE_PRIVATE);
                    @SuppressWarnings("unused")
                    String packedFirstUseDate = new Date(prefs2.getLong("rate_kit_first_use_date", 0)).toString();
                    @SuppressWarnings("unused")
                    int packedUseCount = prefs2.getInt("rate_kit_use_count", 0);
                    @SuppressWarnings("unused")
                    String packedCurrentVersion = prefs2.getString("rate_kit_current_version", "");
                    @SuppressWarnings("unused")
                    boolean packedRatedState = prefs2.getBoolean("rate_kit_rated_current_version", false);
                }
            }
        }
    }

    /**
     * Losing connectivity changes no rating or session state.
     */
    @Override public final void onNetworkLost() {

    }
}
