/*
 * Exercises the main screen's bottom navigation and its home, notification and profile fragments,
 * along with the following lists and the review prompt, against the Backend rule with the device
 * placed at one fixed position before each test. start() sends a connectivity broadcast and then
 * builds MainActivity; shown() idles the main looper so pending fragment transactions commit
 * before the current fragment is read. Each screen change is checked by the class name of the next
 * intent the shadow recorded, and reading that intent removes it, so the next check sees the
 * launch that follows. Sign-in goes through Community, and follow() sets up follow links through
 * the API before the lists are opened.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Rows.scrollToEnd;
import static testsupport.Screens.open;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;

import adapter.CategoryViewHolder;
import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.home.HomeFragment;
import app.home.NotificationFragment;
import app.home.ProfileFragment;
import config.AppConfig;
import sg.dorladex.propertydb.R;
import session.SessionManager;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Device;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void placeTheDeviceInSengkang() {
        // Home distances are measured from this position; the 50m and 278m values below depend on
        // it.
        Device.placeAt(1.3885, 103.8993);
    }

    /** What the system sends when the app registers for connectivity changes: one use of the app. */
    private static void networkAvailable() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the broadcast's receivers now instead of leaving them queued on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        networkAvailable();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T shown(MainActivity main) {
        // Fragment transactions commit on the main looper; without idling, findFragmentById can
        // still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The unchecked cast lets callers assign straight to the fragment type they expect; the
        // wrong type fails with ClassCastException at that assignment.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so back-to-back calls see
        // back-to-back launches; if nothing was started it returns null and getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsOnHomeWithNearbyProjectsByDistanceThatPageAndTheCategoriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        HomeFragment home = shown(main);
        assertEquals("Home", main.getTitle().toString());
        // The first page brings 20 projects and the next page 20 more, 40 in all.
        MainLooper.await(() -> home.projects.size() == 20);
        List<String> rows = Rows.texts(home.recyclerView);
        // Row 0 holds the category buttons, so project rows start at 1.
        assertEquals("Compassvale Beacon | Compassvale Drive (50m)", rows.get(1));
        assertEquals("Compassvale Ancilla | Compassvale Bow (278m)", rows.get(2));
        scrollToEnd(home.recyclerView);
        MainLooper.await(() -> home.projects.size() == 40);

        CategoryViewHolder categories = (CategoryViewHolder) Rows.row(home.recyclerView, 0);
        categories.firstButton.performClick();
        assertEquals(HDBActivity.class.getName(), next(main));
        categories.secondButton.performClick();
        assertEquals(CondoActivity.class.getName(), next(main));
        categories.thirdButton.performClick();
        assertEquals(SalespersonActivity.class.getName(), next(main));
        Rows.click(home.recyclerView, 1);
        assertEquals(CondoDetailActivity.class.getName(), next(main));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_nearby_map));
        assertEquals(NearbyCondoMapActivity.class.getName(), next(main));
    }

    @Test
    public void notificationsNeedSignInThenListTheUsersAndATapOpensWhatItNames() throws Exception {
        MainActivity main = start();
        // While signed out, choosing notifications starts the account screen, and the home
        // fragment stays in place.
        main.navigation.setSelectedItemId(R.id.navigation_notification);
        assertEquals(AccountActivity.class.getName(), next(main));
        assertTrue(shown(main) instanceof HomeFragment);

        Community.signIn("alice-dev-token");
        main.navigation.setSelectedItemId(R.id.navigation_notification);
        NotificationFragment list = shown(main);
        MainLooper.await(() -> !list.notifications.isEmpty());
        // Four notifications, one checked per row below: rows 0 to 2 open app screens and row 3
        // opens a web link.
        assertEquals(4, list.notifications.size());
        assertTrue(Rows.texts(list.recyclerView).get(0).startsWith("Tan Mei Ling closed a new deal. | 2024-03-2"));
        String[] opened = {SalespersonDetailActivity.class.getName(), HDBDetailActivity.class.getName(), CondoDetailActivity.class.getName()};
        for (int n = 0; n < 3; n++) {
            Rows.click(list.recyclerView, n);
            assertEquals(opened[n], next(main));
        }
        Rows.click(list.recyclerView, 3);
        // The last row starts a plain ACTION_VIEW on a URL instead of an app screen.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://listings.example/news/2024-property-outlook/", link.getDataString());
    }

    @Test
    public void profileShowsTheAccountAndOpensVerificationEditingAndSettings() throws Exception {
        MainActivity main = start();
        Community.signIn("carol", "carolpass1");
        main.navigation.setSelectedItemId(R.id.navigation_profile);
        ProfileFragment profile = shown(main);
        assertEquals("Profile", main.getTitle().toString());
        // Rows with empty text separate the groups, which puts Settings at index 6.
        assertEquals(List.of("carol | carol@example.com", "", "HDB", "Condo", "Salesperson", "", "Settings"), Rows.texts(profile.recyclerView).subList(0, 7));
        assertEquals(View.VISIBLE, profile.emailVerifyLayout.getVisibility());
        profile.emailVerifyLayout.findViewById(R.id.email_verify_button).performClick();
        assertEquals(EmailVerifyActivity.class.getName(), next(main));
        Rows.click(profile.recyclerView, 0);
        assertEquals(EditProfileActivity.class.getName(), next(main));

        Rows.click(profile.recyclerView, 6);
        assertEquals(SettingActivity.class.getName(), next(main));
        // Logging out and then reporting RESULT_OK, as the settings screen does, must send the
        // main screen back to home.
        SessionManager.getInstance().logout();
        profile.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** Follows the given ones as the signed-in user. */
    private static void follow(BiConsumer<Integer, ResultCallback<Boolean>> call, int... ids) throws Exception {
        // A one-element array lets the anonymous callbacks add to a count declared in the method.
        int[] done = {0};
        for (int id : ids) {
            // Every call is started before any waiting; the loop does not wait between them.
            call.accept(id, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean followed) {
                    done[0]++;
                }

                @Override
                public void onError(ApiError error) {
                }
            });
        }
        // Only successes are counted, so a failed follow keeps this wait from being met.
        MainLooper.await(() -> done[0] == ids.length);
    }

    private static int[] range(int from, int to, int... more) {
        // Closed range plus extras: range(201, 218, 2, 3, 4, 5, 6) gives 18 + 5 = 23 ids.
        return IntStream.concat(IntStream.rangeClosed(from, to), IntStream.of(more)).toArray();
    }

    @Test
    public void eachFollowingListPagesAndOpensTheDetail() throws Exception {
        MainActivity main = start();
        Community.signIn("alice-dev-token");
        ApiClient api = ApiClient.getInstance();
        // The follows are set up before the lists open, so each list has more than one page of 20.
        follow(api::followProject, range(201, 218, 2, 3, 4, 5, 6));
        follow(api::followProject, range(101, 120));
        follow(api::followSalesperson, range(2, 21));
        main.navigation.setSelectedItemId(R.id.navigation_profile);
        ProfileFragment profile = shown(main);

        // Profile rows 2, 3 and 4 open the HDB, condo and salesperson following lists.
        Rows.click(profile.recyclerView, 2);
        FollowingHDBActivity hdb = open(shadowOf(main).getNextStartedActivity(), FollowingHDBActivity.class);
        MainLooper.await(() -> hdb.projects.size() == 20);
        scrollToEnd(hdb.projectRecyclerView);
        MainLooper.await(() -> hdb.projects.size() == 22);
        Rows.click(hdb.projectRecyclerView, 0);
        // An HDB project row opens the condo detail screen, as it does on home.
        assertEquals(CondoDetailActivity.class.getName(), next(hdb));
        // Tab 1 loads blocks separately, so the wait also needs the refresh indicator to stop.
        hdb.tabLayout.getTabAt(1).select();
        MainLooper.await(() -> !hdb.blocks.isEmpty() && !hdb.refreshLayout.isRefreshing());
        assertEquals(List.of("201B Compassvale Drive | Compassvale Beacon"), Rows.texts(hdb.blockRecyclerView));
        Rows.click(hdb.blockRecyclerView, 0);
        assertEquals(HDBDetailActivity.class.getName(), next(hdb));

        Rows.click(profile.recyclerView, 3);
        FollowingCondoActivity condos = open(shadowOf(main).getNextStartedActivity(), FollowingCondoActivity.class);
        MainLooper.await(() -> condos.condos.size() == 20);
        scrollToEnd(condos.recyclerView);
        MainLooper.await(() -> condos.condos.size() == 22);
        assertEquals("Rivervale Heights | Rivervale Crescent", Rows.texts(condos.recyclerView).get(21));
        Rows.click(condos.recyclerView, 0);
        assertEquals(CondoDetailActivity.class.getName(), next(condos));

        Rows.click(profile.recyclerView, 4);
        FollowingSalespersonActivity salespersons = open(shadowOf(main).getNextStartedActivity(), FollowingSalespersonActivity.class);
        MainLooper.await(() -> salespersons.salespersons.size() == 20);
        scrollToEnd(salespersons.recyclerView);
        MainLooper.await(() -> salespersons.salespersons.size() == 21);
        Rows.click(salespersons.recyclerView, 0);
        assertEquals(SalespersonDetailActivity.class.getName(), next(salespersons));
    }

    /** The home list's first page after the given number of earlier uses, the first of them days ago. */
    private static boolean reviewAskedFor(int earlierUses, int daysAgo) throws Exception {
        // Writes the rating state directly into the "RateKit" preferences: the current app
        // version, a first-use time daysAgo days back, and the use count.
        SharedPreferences rateKit = RuntimeEnvironment.getApplication().getSharedPreferences("RateKit", 0);
        rateKit.edit().putString("rate_kit_current_version", AppConfig.getInstance().version)
                .putLong("rate_kit_first_use_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
                .putInt("rate_kit_use_count", earlierUses).commit();
        HomeFragment home = shown(start());
        MainLooper.await(() -> !home.projects.isEmpty());
        // The "rated current version" flag is read as the sign that a review was asked for.
        return rateKit.getBoolean("rate_kit_rated_current_version", false);
    }

    @Test
    public void theReviewIsAskedForOnlyOnceTheLaunchAndDayCountsAreReached() throws Exception {
        // One earlier use over five days fails on uses, five uses over two days fails on days, and
        // two uses over three days meets both counts.
        assertFalse(reviewAskedFor(1, 5));
        assertFalse(reviewAskedFor(5, 2));
        assertTrue(reviewAskedFor(2, 3));
    }
}
