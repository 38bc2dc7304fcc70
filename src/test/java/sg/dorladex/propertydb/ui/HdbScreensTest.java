/*
 * Drives the HDB block screens under Robolectric against the Backend rule's data. openBlock builds
 * the detail screen from a block JSON and waits for it to load; the tests then read rows and tap
 * buttons to reach the map, account, resales, filter and rentals screens. Screens started for a
 * result are built by the test from the recorded intent, and their results are passed back through
 * onActivityResult. One test drives HdbResaleTrendCallback directly to check that the map row
 * still shows its marker when a late trend reply pushes it down.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import adapter.HdbResaleTrendViewHolder;
import adapter.ProjectFollowshipViewHolder;
import app.callbacks.HdbResaleTrendCallback;
import app.elralor.adapter.ChoiceAttributeViewHolder;
import app.elralor.adapter.EditTextAttributeViewHolder;
import app.elralor.adapter.ListingAddressMapViewHolder;
import app.estate.HdbBlock;
import app.estate.PriceStat;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralmevan.geappkit.elralor.ui.MapActivity;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class HdbScreensTest {
    @Rule
    public final Backend backend = new Backend();

    /** Block 201B (id 1): two resale years, Sengkang MRT nearby; alice follows it. */
    private static HDBDetailActivity openBlock() throws Exception {
        // Block id 1 is the default; a test passes other JSON to the overload below to pick
        // another block.
        return openBlock("{\"id\":1,\"blk_no\":\"201B\"}");
    }

    private static HDBDetailActivity openBlock(String json) throws Exception {
        // Only id and block number are given, so the wait covers the loaded block, its resale
        // trend and the end of the refresh.
        HdbBlock block = new Gson().fromJson(json, HdbBlock.class);
        HDBDetailActivity screen = Robolectric.buildActivity(HDBDetailActivity.class,
                HDBDetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), block)).setup().get();
        MainLooper.await(() -> screen.hdb != null && screen.resaleTrends != null && !screen.swipeRefresh.isRefreshing());
        return screen;
    }

    @Test
    public void aBlockShowsItsAttributesTrendMapAndNearbyPlaces() throws Exception {
        HDBDetailActivity screen = openBlock();
        List<String> rows = Rows.texts(screen.recyclerView);

        // Positions 5 to 12 are the eight attribute rows, and 15 to 20 the MRT and bus stop lines.
        assertEquals(List.of("Block | 201B", "Street | Compassvale Drive", "Postal code | 542201", "Project | Compassvale Beacon",
                "Floors | 16", "TOP | 2002", "Town | Sengkang", "Units | 120"), rows.subList(5, 13));
        assertEquals(List.of("MRT", "Sengkang | 553m", "Compassvale | 698m", "Punggol | 1884m", "Bus stops", "Sengkang Int | 565m (27, 43e, 86, 159, 161)"),
                rows.subList(15, 21));
        assertTrue(rows.contains("FairPrice Compass One | 638m"));
        // With the trend shown, the map row moves down two rows like the attributes.
        assertTrue(Rows.row(screen.recyclerView, 14) instanceof ListingAddressMapViewHolder);
        HdbResaleTrendViewHolder trend = (HdbResaleTrendViewHolder) Rows.row(screen.recyclerView, 3);
        // Two trend points, one per resale year; the first has x 23 and y 0.668, compared as
        // floats with a tolerance.
        assertEquals(2, trend.priceEntries.size());
        assertEquals(23f, trend.priceEntries.get(0).getX(), 0f);
        assertEquals(0.668f, trend.priceEntries.get(0).getY(), 0.0001f);
        // Selecting the second tab puts the volume series first in the chart's data; assertSame
        // checks it is the same object, not an equal one.
        trend.tabLayout.getTabAt(1).select();
        assertSame(trend.volumeSeries, trend.lineChart.getData().getDataSetByIndex(0));
    }

    @Test
    public void theMapRowShowsItsMarkerWhenTheTrendMovesItOffScreenRightAfterItIsAttached() throws Exception {
        // Block 147 (id 4) has no resales yet, so no chart: a short scroll brings the map row on screen.
        HDBDetailActivity screen = openBlock("{\"id\":4,\"blk_no\":\"147\"}");
        // This first scroll attaches the map row, so the trend reply below arrives right after it
        // is attached.
        screen.recyclerView.scrollBy(0, 400);

        // A trend reply handled before the main looper runs again: its chart pushes the map row off screen.
        List<PriceStat> trend = new Gson().fromJson("[{\"year\":2024,\"month\":3,\"count\":1,\"price\":668000,\"area\":1184}]",
                new TypeToken<List<PriceStat>>() { }.getType());
        // The reply goes straight to the callback with a single point, and the looper is idled
        // only afterwards, so the chart and the map row's pending work run in the same turn.
        new HdbResaleTrendCallback(screen).onSuccess(trend);
        shadowOf(Looper.getMainLooper()).idle();

        // A second scroll of the same size brings the pushed-down map row into view; the
        // fragment's view text must then carry block 147 as its marker title.
        screen.recyclerView.scrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment map = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_frame_layout);
        assertEquals("147", Rows.text(map.getView()));
    }

    @Test
    public void followingAsksToSignInFirstThenUnfollowsAndFollows() throws Exception {
        HDBDetailActivity screen = openBlock();
        ProjectFollowshipViewHolder follow = (ProjectFollowshipViewHolder) Rows.row(screen.recyclerView, 1);
        follow.followButton.performClick();
        // Signed out, a follow tap opens the account screen for a result instead of following.
        assertEquals(AccountActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Community.signIn("alice-dev-token");
        // Clearing hdb lets the wait below tell when the reload has finished.
        screen.hdb = null;
        // The result comes back with REQUEST_LOGIN, RESULT_OK and no data; the screen then reloads
        // the block as the signed-in user.
        screen.onActivityResult(HDBDetailActivity.REQUEST_LOGIN, Activity.RESULT_OK, null);
        MainLooper.await(() -> screen.hdb != null);
        assertTrue(screen.hdb.isFollowing());

        // The row is fetched again since the reload may have bound a new holder to position 1; its
        // button now reads Following.
        follow = (ProjectFollowshipViewHolder) Rows.row(screen.recyclerView, 1);
        assertEquals("Following", follow.followButton.getText().toString());
        follow.followButton.performClick();
        // Unfollowing needs confirmation through the dialog's positive button.
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(() -> !screen.hdb.isFollowing());
        assertFalse(screen.hdb.isFollowing());

        // This time the button is found by its view id in a freshly fetched row, and following
        // again needs no dialog.
        Rows.row(screen.recyclerView, 1).itemView.findViewById(R.id.project_followship_follow_button).performClick();
        MainLooper.await(() -> screen.hdb.isFollowing());
        assertTrue(screen.hdb.isFollowing());
    }

    @Test
    public void resalesFilterByAreaFlatTypeAndFloorsAndOpen() throws Exception {
        HDBDetailActivity detail = openBlock();
        ((ProjectFollowshipViewHolder) Rows.row(detail.recyclerView, 1)).transactionButton.performClick();
        HDBResaleActivity resales = next(detail, HDBResaleActivity.class);
        MainLooper.await(() -> !resales.swipeRefresh.isRefreshing());
        // The list holds two resales, the first a 4 ROOM sale.
        assertEquals("S$560,000 | 4 ROOM - 1,001 sqft", Rows.text(Rows.row(resales.recyclerView, 0).itemView));
        assertEquals(2, resales.resales.size());

        resales.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_filter));
        HDBResaleFilterActivity filter = next(resales, HDBResaleFilterActivity.class);
        EditText minimum = ((EditTextAttributeViewHolder) Rows.row(filter.recyclerView, 1)).editText;
        // Typing a letter into the area field leaves only digits and the comma, so the filter's
        // minimumArea reads 1,000.
        minimum.setText("1,0a00");
        assertEquals("1,000", filter.minimumArea);
        // Positions 4 and 5 are the flat-type and floor-range choices; each tap starts a
        // single-choice screen, built here from its recorded intent.
        for (int position : new int[] {4, 5}) {
            ((ChoiceAttributeViewHolder) Rows.row(filter.recyclerView, position)).editText.performClick();
            Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
            SingleChoiceActivity choices = Robolectric.buildActivity(SingleChoiceActivity.class, pick).setup().get();
            // The search text narrows the list so position 0 is the wanted choice; lower-case text
            // finds the upper-case labels, so matching ignores case.
            choices.searchEditText.setText(position == 4 ? "5 room" : "13 to");
            Rows.click(choices.recyclerView, 0);
            filter.onActivityResult(0, Activity.RESULT_OK, shadowOf(choices).getResultIntent());
        }
        assertEquals("5 ROOM", filter.flatType.getLabel());
        assertEquals("13 TO 15", filter.floorRange.getLabel());

        // Apply sits in row 7 here; its result goes back to the resales list, which reloads with
        // all three filters.
        Rows.row(filter.recyclerView, 7).itemView.findViewById(R.id.filter_apply_button).performClick();
        resales.onActivityResult(0, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        MainLooper.await(() -> !resales.swipeRefresh.isRefreshing());
        // Only one resale fits, a 5 ROOM flat on floors 13 to 15 at S$668,000, as its detail rows
        // below confirm.
        assertEquals(1, resales.resales.size());
        assertEquals("5 ROOM", resales.resales.get(0).getFlatType());

        Rows.click(resales.recyclerView, 0);
        HDBResaleDetailActivity sale = next(resales, HDBResaleDetailActivity.class);
        List<String> rows = Rows.texts(sale.recyclerView);
        assertTrue(rows.contains("Price | S$668,000"));
        assertTrue(rows.contains("Storey range | 13 TO 15"));
    }

    @Test
    public void rentalsListAndOpen() throws Exception {
        HDBDetailActivity detail = openBlock();
        ((ProjectFollowshipViewHolder) Rows.row(detail.recyclerView, 1)).rentalButton.performClick();
        HDBRentalActivity rentals = next(detail, HDBRentalActivity.class);
        // The rental button opens the rentals list; the wait lets its load end before the first
        // row is read and opened.
        MainLooper.await(() -> !rentals.swipeRefresh.isRefreshing());
        assertEquals("S$3,100 | 2024-03 - (4 ROOM)", Rows.text(Rows.row(rentals.recyclerView, 0).itemView));

        Rows.click(rentals.recyclerView, 0);
        HDBRentalDetailActivity rental = next(rentals, HDBRentalDetailActivity.class);
        assertTrue(Rows.texts(rental.recyclerView).contains("Monthly rent | S$3,100"));
    }

    @Test
    public void aPlaceOpensOnTheMapWithItsMarker() throws Exception {
        HDBDetailActivity detail = openBlock();
        List<String> rows = Rows.texts(detail.recyclerView);
        // The row is found by its text, so the click does not depend on where the MRT line sits.
        Rows.click(detail.recyclerView, rows.indexOf("Sengkang | 553m"));
        MapActivity map = next(detail, MapActivity.class);
        // Waiting for map.map means the map is ready before the fragment's view is read; its text
        // then carries the marker title Sengkang.
        MainLooper.await(() -> map.map != null);

        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        assertEquals("Sengkang", Rows.text(fragment.getView()));
    }
}
