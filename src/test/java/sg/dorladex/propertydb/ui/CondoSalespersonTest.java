/*
 * Covers the condo and salesperson browsing screens against the Backend rule: recommended lists
 * that load a further page at the end, search boxes with suggestions, results, and a history that
 * a confirmed long press clears. Pickers for district and MRT hand their results back to the
 * search screen by hand. Nearby condos are found from a faked device location. A salesperson's
 * detail shows a yearly chart, transaction records and a follow button. Screens.open builds the
 * activity for an intent that the previous screen started, and Rows supplies row texts, clicks and
 * scrolling to the end. openSalesperson is the shared path to a loaded detail screen.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Rows.scrollToEnd;
import static testsupport.Screens.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import adapter.SalespersonFollowshipViewHolder;
import adapter.SalespersonStatViewHolder;
import history.SearchHistory;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Device;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class CondoSalespersonTest {
    @Rule
    public final Backend backend = new Backend();

    /** Tan Mei Ling (id 1): three transactions in 2023 and 2024; alice follows her. */
    private static SalespersonDetailActivity openSalesperson() throws Exception {
        // Reaches the detail from the first row of the recommended list, as a user would. It
        // returns only after both the profile and its transactions have loaded, so callers can
        // read rows at once.
        SalespersonActivity list = Robolectric.buildActivity(SalespersonActivity.class).setup().get();
        MainLooper.await(() -> !list.salespersons.isEmpty());
        Rows.click(list.recyclerView, 0);
        SalespersonDetailActivity detail = open(shadowOf(list).getNextStartedActivity(), SalespersonDetailActivity.class);
        MainLooper.await(() -> detail.detail != null && detail.transactions != null);
        return detail;
    }

    @Test
    public void recommendedCondosPageFurtherAndTheSearchBoxOpensTheSearch() throws Exception {
        CondoActivity screen = Robolectric.buildActivity(CondoActivity.class).setup().get();
        // The first page holds twenty condos. Scrolling to the end loads a further page, bringing
        // the total to twenty-two.
        MainLooper.await(() -> screen.items.size() == 20);
        assertEquals("Rivervale Heights | Rivervale Crescent", Rows.texts(screen.recyclerView).get(0));
        scrollToEnd(screen.recyclerView);
        MainLooper.await(() -> screen.items.size() == 22);

        // The box on this screen does not search in place. Clicking it starts SearchCondoActivity.
        screen.searchEditText.performClick();
        assertEquals(SearchCondoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void condoSearchShowsSuggestionsListsResultsAndKeepsTheQuery() throws Exception {
        SearchCondoActivity search = Robolectric.buildActivity(SearchCondoActivity.class).setup().get();
        // Typing alone fetches suggestions. They come grouped under the headings MRT, Districts,
        // Estates, Neighbourhoods, School and Projects, each followed by its matches, and only the
        // first 13 rows are compared.
        search.searchEditText.setText("Clementi");
        MainLooper.await(() -> search.searchResult != null);
        assertEquals(List.of("MRT", "Clementi", "Districts", "D05 Buona Vista / Clementi / West Coast", "Estates", "Clementi",
                "Neighbourhoods", "Clementi Central", "School", "Clementi Primary School", "Projects", "Clementi Grove", "Clementi Waterfront"),
                Rows.texts(search.suggestionRecyclerView).subList(0, 13));
        // The editor's search action saves the query to the history as the results screen starts.
        // The results are then awaited until the condos are loaded and the spinner has stopped.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchCondoResultActivity results = open(shadowOf(search).getNextStartedActivity(), SearchCondoResultActivity.class);
        assertEquals("Clementi", SearchHistory.getInstance().condoSearches.get(0));
        MainLooper.await(() -> !results.condos.isEmpty() && !results.swipeRefresh.isRefreshing());
        assertEquals(List.of("Clementi Grove | Clementi Avenue 6", "Clementi Waterfront | Clementi Avenue 4"), Rows.texts(results.recyclerView));

        // An empty box shows the history list instead of suggestions. Clicking row 0 reruns the
        // saved query, and a confirmed long press deletes the entry.
        search.searchEditText.setText("");
        Rows.click(search.recyclerView, 0);
        assertEquals("Clementi", shadowOf(search).getNextStartedActivity().getStringExtra("sg.dorladex.propertydb.query"));
        Rows.row(search.recyclerView, 0).itemView.performLongClick();
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SearchHistory.getInstance().condoSearches.isEmpty());
    }

    @Test
    public void pickedDistrictAndMrtStationGiveTheirCondos() throws Exception {
        SearchCondoActivity search = Robolectric.buildActivity(SearchCondoActivity.class).setup().get();
        // With the box empty, row 3 starts the district picker for a result. Picking its row 3 and
        // applying returns that choice, and the search screen then starts results for district
        // d10.
        Rows.click(search.recyclerView, 3);
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        SearchChoiceActivity districts = open(pick.intent, SearchChoiceActivity.class);
        Rows.click(districts.recyclerView, 3);
        districts.applyButton.performClick();
        // receiveResult plays the picker's result back into the search screen, as the system would
        // when the picker finishes.
        shadowOf(search).receiveResult(pick.intent, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        SearchCondoResultActivity results = open(shadowOf(search).getNextStartedActivity(), SearchCondoResultActivity.class);
        MainLooper.await(() -> !results.condos.isEmpty() && !results.swipeRefresh.isRefreshing());
        assertEquals("d10", results.districts.get(0).getIdentifier());
        assertEquals(6, results.condos.size());
        assertTrue(Rows.texts(results.recyclerView).contains("Holland Palms | Holland Grove Road"));

        // The MRT path has two levels. The section list is started for a result, and it in turn
        // starts a station list for a result, so each result is handed back to its own caller,
        // innermost first.
        Rows.click(search.recyclerView, 5);
        pick = shadowOf(search).getNextStartedActivityForResult();
        SearchChoiceSectionActivity sections = open(pick.intent, SearchChoiceSectionActivity.class);
        Rows.click(sections.recyclerView, 1);
        ShadowActivity.IntentForResult stationPick = shadowOf(sections).getNextStartedActivityForResult();
        SearchChoiceActivity stations = open(stationPick.intent, SearchChoiceActivity.class);
        Rows.click(stations.recyclerView, 0);
        stations.applyButton.performClick();
        shadowOf(sections).receiveResult(stationPick.intent, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        shadowOf(search).receiveResult(pick.intent, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
        SearchCondoResultActivity near = open(shadowOf(search).getNextStartedActivity(), SearchCondoResultActivity.class);
        MainLooper.await(() -> !near.condos.isEmpty() && !near.swipeRefresh.isRefreshing());
        assertEquals("ne16-sengkang", near.mrts.get(0).getIdentifier());
        assertEquals(List.of("Rivervale Heights | Rivervale Crescent", "Sengkang Riverbank | Sengkang East Way"), Rows.texts(near.recyclerView));
    }
    @Test
    public void nearbyCondosFromTheDeviceLocation() throws Exception {
        // The faked location is set before the search screen starts. Row 1 then finds the location
        // asynchronously, which is why the test waits for an activity to be started.
        Device.placeAt(1.3156, 103.7648);

        SearchCondoActivity search = Robolectric.buildActivity(SearchCondoActivity.class).setup().get();
        Rows.click(search.recyclerView, 1);
        MainLooper.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        NearbyCondoActivity nearby = open(shadowOf(search).getNextStartedActivity(), NearbyCondoActivity.class);
        // Only the condo property type is passed on. Rows carry the distance from the device in
        // metres, nearest first: 0m, then 621m.
        assertEquals(List.of("condo"), nearby.propertyTypes);
        MainLooper.await(() -> !nearby.condos.isEmpty() && !nearby.swipeRefresh.isRefreshing());
        List<String> rows = Rows.texts(nearby.recyclerView);
        assertEquals("Clementi Waterfront | Clementi Avenue 4 (0m)", rows.get(0));
        assertEquals("Clementi Grove | Clementi Avenue 6 (621m)", rows.get(1));
    }
    @Test
    public void recommendedSalespersonsPageFurtherAndTheSearchBoxOpensTheSearch() throws Exception {
        SalespersonActivity screen = Robolectric.buildActivity(SalespersonActivity.class).setup().get();
        // Twenty salespersons load on the first page, and scrolling to the end adds one more, for
        // 21.
        MainLooper.await(() -> screen.salespersons.size() == 20);
        assertEquals("Tan Mei Ling | Harbour Realty Pte Ltd", Rows.texts(screen.recyclerView).get(0));
        scrollToEnd(screen.recyclerView);
        MainLooper.await(() -> screen.salespersons.size() == 21);

        screen.searchEdit.performClick();
        assertEquals(SearchSalespersonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salespersonSearchShowsSuggestionsListsResultsAndKeepsTheQuery() throws Exception {
        SearchSalespersonActivity search = Robolectric.buildActivity(SearchSalespersonActivity.class).setup().get();
        search.searchEdit.setText("tan");
        // Typing fetches suggestions. Tapping one goes straight to the detail screen, while the
        // search action opens the results screen and saves the query.
        MainLooper.await(() -> search.suggestions != null);
        assertEquals(List.of("Tan Mei Ling"), Rows.texts(search.suggestionList));
        Rows.click(search.suggestionList, 0);
        open(shadowOf(search).getNextStartedActivity(), SalespersonDetailActivity.class);

        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSalespersonResultActivity results = open(shadowOf(search).getNextStartedActivity(), SearchSalespersonResultActivity.class);
        assertEquals("tan", SearchHistory.getInstance().salespersonSearches.get(0));
        MainLooper.await(() -> !results.results.isEmpty() && !results.refreshLayout.isRefreshing());
        assertEquals(List.of("Tan Mei Ling | Harbour Realty Pte Ltd"), Rows.texts(results.resultList));

        // With the box cleared, the history list shows the saved query, and a confirmed long press
        // removes it.
        search.searchEdit.setText("");
        assertEquals(List.of("tan"), Rows.texts(search.historyList));
        Rows.row(search.historyList, 0).itemView.performLongClick();
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SearchHistory.getInstance().salespersonSearches.isEmpty());
    }

    /**
     * Reads the y value of each point in the chart's first line data set, so a test can compare
     * what the selected tab plots.
     */
    private static List<Float> shown(SalespersonStatViewHolder chart) {
        List<Float> counts = new java.util.ArrayList<>();
        for (com.github.mikephil.charting.data.Entry entry : ((com.github.mikephil.charting.data.LineDataSet) chart.statChart.getData().getDataSetByIndex(0)).getValues()) {
            counts.add(entry.getY());
        }
        return counts;
    }

    @Test
    public void salespersonDetailChartsTransactionsPerYearAndListsThem() throws Exception {
        SalespersonDetailActivity detail = openSalesperson();
        // Row 6 of the detail list holds the registration number line.
        assertEquals("Registration no. | R012345A", Rows.texts(detail.recyclerView).get(6));
        SalespersonStatViewHolder chart = (SalespersonStatViewHolder) Rows.row(detail.recyclerView, 3);
        // The default tab plots 1 and 2 for the two years of the three transactions. Selecting the
        // tab at index 2 plots 0 and 1 for the same years.
        assertEquals(List.of(1f, 2f), shown(chart));
        chart.tabLayout.getTabAt(2).select();
        assertEquals(List.of(0f, 1f), shown(chart));

        ((SalespersonFollowshipViewHolder) Rows.row(detail.recyclerView, 1)).transactionButton.performClick();
        // The transactions button on row 1 opens the full records list, newest month first:
        // 2024-03, 2024-01, 2023-11.
        SalespersonTransactionActivity records = open(shadowOf(detail).getNextStartedActivity(), SalespersonTransactionActivity.class);
        MainLooper.await(() -> !records.transactions.isEmpty() && !records.swipeRefreshLayout.isRefreshing());
        assertEquals(List.of("2024-03 - RESALE | HDB - SENGKANG", "2024-01 - WHOLE RENTAL | CONDOMINIUM_APARTMENTS - -",
                "2023-11 - RESALE | HDB - TAMPINES"), Rows.texts(records.recyclerView));
    }

    @Test
    public void followingASalespersonAsksToSignInFirstThenUnfollowsAndFollows() throws Exception {
        SalespersonDetailActivity screen = openSalesperson();
        ((SalespersonFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // With no session, the follow button starts AccountActivity instead of following.
        assertEquals(AccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Signing in and then replaying the sign-in screen's result, with REQUEST_CODE and
        // RESULT_OK, makes the detail reload. detail is cleared first, so the wait ends only on
        // the reloaded copy, which now reports the follow.
        Community.signIn("alice-dev-token");
        screen.detail = null;
        screen.onActivityResult(SalespersonDetailActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        MainLooper.await(() -> screen.detail != null);
        assertTrue(screen.detail.isFollowing());

        ((SalespersonFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // Unfollowing only happens after its confirmation dialog is accepted.
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(() -> !screen.detail.isFollowing());
        assertFalse(screen.detail.isFollowing());

        ((SalespersonFollowshipViewHolder) Rows.row(screen.recyclerView, 1)).followButton.performClick();
        // Following again needs no dialog, so the wait comes straight after the click.
        MainLooper.await(() -> screen.detail.isFollowing());
        assertTrue(screen.detail.isFollowing());
    }
}
