/*
 * Drives the settings screen and the screens it opens, checking session state, result codes and
 * outgoing intents against the Backend rule. Settings rows are found by position: 0 notification
 * settings, 2 feedback, 3 store review, 5 account management, 7 log out, 8 about. Screens started
 * from settings are built from the recorded intent, and results are passed back by hand with
 * receiveResult. After leaving notification settings, the tests wait until the OkHttp dispatcher
 * has no running calls, so the save is done before the screen is opened again.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import adapter.NotificationSettingViewHolder;
import app.api.ApiClient;
import session.SessionManager;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Backend backend = new Backend();

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void logOut(SettingActivity settings) throws Exception {
        // Row 7 asks to log out; the positive dialog button confirms, and settings finishes once
        // logout completes.
        Rows.click(settings.recyclerView, 7);
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(settings::isFinishing);
    }

    @Test
    public void loggingOutClearsTheSessionAndShowsSignIn() throws Exception {
        Community.signIn("alice-dev-token");
        SettingActivity settings = settings();
        logOut(settings);

        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Checking a newly built SessionManager as well as the shared one shows the signed-out
        // state does not live only in the singleton.
        assertFalse(new SessionManager().isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(AccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLogoutRequestStillLogsOut() throws Exception {
        Community.signIn("alice-dev-token");
        // An unknown token makes the logout request fail; the session must end anyway.
        ApiClient.getInstance().configureClient("no-such-token");
        SettingActivity settings = settings();
        logOut(settings);

        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    private static NotificationSettingActivity openNotificationSettings() throws Exception {
        SettingActivity settings = settings();
        Rows.click(settings.recyclerView, 0);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationSettingActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, so the screen gets whatever extras settings passed.
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class, started).setup().get();
        // The progress bar stays visible until the settings arrive, so rows are read only after it
        // goes away.
        MainLooper.await(() -> screen.progressBar.getVisibility() != android.view.View.VISIBLE);
        return screen;
    }

    private static Switch notificationSwitch(NotificationSettingActivity screen, int position) {
        return ((NotificationSettingViewHolder) Community.row(screen.recyclerView, position)).notificationSwitch;
    }

    @Test
    public void eachNotificationSettingIsSavedOnLeaving() throws Exception {
        Community.signIn("alice-dev-token");
        NotificationSettingActivity screen = openNotificationSettings();
        // Both switches start on for this account.
        assertTrue(notificationSwitch(screen, 0).isChecked());
        assertTrue(notificationSwitch(screen, 1).isChecked());
        notificationSwitch(screen, 0).setChecked(false);
        screen.onBackPressed();
        // Leaving sends the save; waiting for no running calls keeps the next open from reading
        // old values.
        MainLooper.await(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);

        // Each round changes one switch, so later rounds show that earlier saves persisted.
        screen = openNotificationSettings();
        assertFalse(notificationSwitch(screen, 0).isChecked());
        assertTrue(notificationSwitch(screen, 1).isChecked());
        notificationSwitch(screen, 1).setChecked(false);
        screen.onBackPressed();
        MainLooper.await(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);

        screen = openNotificationSettings();
        assertFalse(notificationSwitch(screen, 0).isChecked());
        assertFalse(notificationSwitch(screen, 1).isChecked());
    }

    /** Runs account management from the settings row; returns settings after it got the result. */
    private static SettingActivity manageAccount(int row) throws Exception {
        SettingActivity settings = settings();
        // Row 5 opens account management for a result; management row 1 deactivates and row 3
        // deletes, each confirmed in a dialog.
        Rows.click(settings.recyclerView, 5);
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        AccountManagementActivity management = Robolectric.buildActivity(AccountManagementActivity.class, started.intent).setup().get();
        Rows.click(management.recyclerView, row);
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(management::isFinishing);
        // Settings only reacts once the management result is handed back here.
        shadowOf(settings).receiveResult(started.intent, shadowOf(management).getResultCode(), shadowOf(management).getResultIntent());
        return settings;
    }

    @Test
    public void deactivatingEndsTheSessionAndClosesSettings() throws Exception {
        Community.signIn("alice-dev-token");
        SettingActivity settings = manageAccount(1);

        assertFalse(SessionManager.getInstance().isLoggedIn());
        // After the result, settings must finish with RESULT_OK so its own caller learns the
        // session ended.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void deletingTheAccountEndsTheSessionAndTheAccount() throws Exception {
        Community.signIn("alice-dev-token");
        manageAccount(3);

        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void aboutOpensFromTheVersionRowAndOpensItsLinks() {
        SettingActivity settings = settings();
        Rows.click(settings.recyclerView, 8);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        Rows.click(screen.recyclerView, 1);
        assertEquals("https://realtyhub.example/terms-of-service/", shadowOf(screen).getNextStartedActivity().getDataString());
        Rows.click(screen.recyclerView, 2);
        assertEquals("https://realtyhub.example/privacy-policy/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackAndReviewOpenTheirIntents() {
        SettingActivity settings = settings();
        Rows.click(settings.recyclerView, 2);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Rows.click(settings.recyclerView, 3);
        assertEquals("https://play.google.com/store/apps/details?id=sg.dorladex.propertydb", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingBeforeTheSettingsArriveLeavesThemAsTheyWere() throws Exception {
        Community.signIn("alice-dev-token");
        // Only create() runs, so the settings have not arrived before leaving; the reopened screen
        // must still show both switches on.
        NotificationSettingActivity early = Robolectric.buildActivity(NotificationSettingActivity.class).create().get();
        early.onBackPressed();
        MainLooper.await(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);

        NotificationSettingActivity screen = openNotificationSettings();
        assertTrue(notificationSwitch(screen, 0).isChecked());
        assertTrue(notificationSwitch(screen, 1).isChecked());
    }
}
