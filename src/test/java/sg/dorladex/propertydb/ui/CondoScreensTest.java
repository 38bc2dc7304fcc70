/*
 * Drives the condo screens under Robolectric against the Backend rule's data. Each test opens the
 * detail screen for project id 1 through openProject, then reads row texts or taps rows and
 * buttons to reach the map, account, sales, filter and rentals screens. Robolectric only records
 * an activity started for a result, so the tests build the next screen themselves, through
 * Screens.next or Robolectric.buildActivity, and hand its result back by calling onActivityResult.
 * Waits go through MainLooper.await with a condition, since the screens fill in after the test's
 * own calls return.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import adapter.ProjectFollowshipViewHolder;
import adapter.ProjectTransactionTrendViewHolder;
import app.elralor.adapter.ChoiceAttributeViewHolder;
import app.estate.Project;
import com.ralmevan.geappkit.elralor.ui.MapActivity;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class CondoScreensTest {
    @Rule
    public final Backend backend = new Backend();

    /** Rivervale Heights (id 1): blocks 80 and 82, sales in 2023 and 2024; alice follows it. */
    private static CondoDetailActivity openProject() throws Exception {
        Project project = new Gson().fromJson("{\"id\":1,\"name\":\"Rivervale Heights\"}", Project.class);
        CondoDetailActivity screen = Robolectric.buildActivity(CondoDetailActivity.class,
                CondoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), project)).setup().get();
        // Only id and name come from the JSON, so the rows must wait until project and
        // transactions are set and the refresh has stopped; reading earlier would see a
        // half-filled list.
        MainLooper.await(() -> screen.project != null && screen.transactions != null && !screen.swipeRefresh.isRefreshing());
        return screen;
    }

    @Test
    public void aProjectShowsItsAttributesTrendBlocksAndNearbyPlaces() throws Exception {
        CondoDetailActivity screen = openProject();
        List<String> rows = Rows.texts(screen.recyclerView);

        // Positions 5 through 12 hold the eight attribute rows; subList's end index is exclusive,
        // so (5, 13) takes exactly eight.
        assertEquals(List.of("Name | Rivervale Heights", "District | D19 Hougang / Punggol / Sengkang", "Street | Rivervale Crescent",
                "Postal code | 545080", "Developer | Northshore Development Pte Ltd", "TOP | 2011", "Tenure | 99 Years", "Units | 560"),
                rows.subList(5, 13));
        // Position 15 is the Blocks header and 16 and 17 its two blocks, so the later click on
        // position 16 picks block 80, which the map screen then names.
        assertEquals(List.of("Blocks", "80 | 80 Rivervale Crescent", "82 | 82 Rivervale Crescent"), rows.subList(15, 18));
        assertTrue(rows.toString(), rows.contains("MRT"));
        ProjectTransactionTrendViewHolder trend = (ProjectTransactionTrendViewHolder) Rows.row(screen.recyclerView, 3);
        // The first point's x is 23 and the second point's y is 1.35, which equals the S$1,350,000
        // sale in the sales list divided by one million; both are float compares with a tolerance.
        assertEquals(23f, trend.priceEntries.get(0).getX(), 0f);
        assertEquals(1.35f, trend.priceEntries.get(1).getY(), 0.0001f);

        Rows.click(screen.recyclerView, 16);
        MapActivity map = next(screen, MapActivity.class);
        assertEquals("80", map.place.getName());
    }

    @Test
    public void followingAsksToSignInFirstThenUnfollowsAndFollows() throws Exception {
        CondoDetailActivity screen = openProject();
        ((ProjectFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // Signed out, a follow tap opens the account screen for a result instead of following.
        assertEquals(AccountActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Community.signIn("alice-dev-token");
        // Clearing project lets the wait below tell when the reload triggered by the sign-in
        // result has finished.
        screen.project = null;
        screen.onActivityResult(CondoDetailActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        MainLooper.await(() -> screen.project != null);
        assertTrue(screen.project.isFollowing());

        ((ProjectFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // Unfollowing goes through a confirmation dialog, and the positive button carries it out.
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(() -> !screen.project.isFollowing());
        assertFalse(screen.project.isFollowing());

        ((ProjectFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // Following again needs no dialog: the tap alone turns following back on.
        MainLooper.await(() -> screen.project.isFollowing());
        assertTrue(screen.project.isFollowing());
    }

    @Test
    public void transactionsListFilterByFloorRangeAndOpen() throws Exception {
        CondoDetailActivity detail = openProject();
        ((ProjectFollowshipViewHolder) Rows.row(detail.recyclerView, 1)).transactionButton.performClick();
        // The transaction button on the follow row opens the sales list.
        CondoTransactionActivity sales = next(detail, CondoTransactionActivity.class);
        MainLooper.await(() -> !sales.swipeRefresh.isRefreshing());
        assertEquals(List.of("S$1,350,000 | 2024-02 - 1,065.6 sqft", "S$1,180,000 | 2023-10 - 914.9 sqft"), Rows.texts(sales.recyclerView));

        // The menu id is passed straight to onOptionsItemSelected, so no menu has to be inflated.
        sales.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_filter));
        CondoTransactionFilterActivity filter = next(sales, CondoTransactionFilterActivity.class);
        ((ChoiceAttributeViewHolder) Rows.row(filter.recyclerView, 4)).editText.performClick();
        // Position 4 of the filter is the floor-range choice; its tap starts a single-choice
        // screen for a result, built here from that recorded intent.
        SingleChoiceActivity choices = Robolectric.buildActivity(SingleChoiceActivity.class,
                shadowOf(filter).getNextStartedActivityForResult().intent).setup().get();
        Rows.click(choices.recyclerView, 0);
        // Choosing position 0 and passing the result intent back gives the filter the label 01-05.
        filter.onActivityResult(0, Activity.RESULT_OK, shadowOf(choices).getResultIntent());
        assertEquals("01-05", filter.floorRange.getLabel());
        // The apply button sits in row 6; its result intent goes to the sales list, which reloads
        // with the filter.
        Rows.row(filter.recyclerView, 6).itemView.findViewById(R.id.filter_apply_button).performClick();
        sales.onActivityResult(0, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        MainLooper.await(() -> !sales.swipeRefresh.isRefreshing());
        // Only the 2023-10 sale lies in floor range 01-05, so one row remains.
        assertEquals(List.of("S$1,180,000 | 2023-10 - 914.9 sqft"), Rows.texts(sales.recyclerView));

        // Opening that remaining sale shows its floor range and sale type among the detail rows.
        Rows.click(sales.recyclerView, 0);
        CondoTransactionDetailActivity sale = next(sales, CondoTransactionDetailActivity.class);
        List<String> rows = Rows.texts(sale.recyclerView);
        assertTrue(rows.toString(), rows.contains("Floor range | 01-05"));
        assertTrue(rows.contains("Sale type | Resale"));
    }

    @Test
    public void rentalsList() throws Exception {
        CondoDetailActivity detail = openProject();
        ((ProjectFollowshipViewHolder) Rows.row(detail.recyclerView, 1)).rentalButton.performClick();
        CondoRentalActivity rentals = next(detail, CondoRentalActivity.class);
        // The rental button opens the rentals list; the wait lets its load end before the two rows
        // are read.
        MainLooper.await(() -> !rentals.swipeRefresh.isRefreshing());
        assertEquals(List.of("S$4,200 | 2024-03 - 1000-1100 sqft", "S$3,600 | 2024-01 - 800-900 sqft"), Rows.texts(rentals.recyclerView));
    }
}
