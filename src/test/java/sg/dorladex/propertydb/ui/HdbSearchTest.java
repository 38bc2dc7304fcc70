/*
 * Drives the HDB listing, search, pick-list, result and nearby screens under Robolectric against
 * the Backend rule, checking the rows that come back. Each test builds its first activity, takes
 * the intent it fired from the shadow and opens the next screen with Screens.open, so one flow can
 * cross several activities. Lists load asynchronously, so each check on their contents first waits
 * through MainLooper.await for a list size or for the refresh indicator to stop. Search history is
 * a shared singleton, so the tests find fixed rows on the search screen by adding the number of
 * saved searches shown, capped at three.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Rows.scrollToEnd;
import static testsupport.Screens.open;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import history.SearchHistory;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Device;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class HdbSearchTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own Backend rule
     * object.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Whether the rows' "(Nm)" distances never decrease. */
    private static boolean byDistance(List<String> rows) {
        // Starting at 0 accepts any first distance, because the parsed value is built from digits
        // only and cannot be negative.
        int last = 0;
        for (String row : rows) {
            // The regex keeps only the digits inside a trailing "(...m)", so "... North-East
            // Region (0m)" gives 0; a row without that suffix stays whole and parseInt throws,
            // which fails the test.
            int metres = Integer.parseInt(row.replaceAll(".*\\((\\d+)m\\)$", "$1"));
            // For distances 50, 278, 120 the check fails at 120, since it is below the previous
            // 278.
            if (metres < last) {
                return false;
            }
            last = metres;
        }
        // An empty list also counts as ordered.
        return true;
    }

    @Test
    public void recommendedHdbProjectsPageFurther() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the first page
        // load.
        HDBActivity screen = Robolectric.buildActivity(HDBActivity.class).setup().get();
        // The first page holds 20 projects; waiting on the backing list keeps the row check from
        // running before they arrive.
        MainLooper.await(() -> screen.items.size() == 20);
        assertTrue(Rows.texts(screen.recyclerView).get(0).startsWith("Compassvale Beacon"));

        // Scrolling to the last row asks for the next page; the expected total of 22 means that
        // page adds only 2.
        scrollToEnd(screen.recyclerView);
        MainLooper.await(() -> screen.items.size() == 22);
        // Checking the adapter as well shows the new items reached the RecyclerView, not only the
        // list.
        assertEquals(22, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void typingShowsGroupedSuggestionsWithTheMatchHighlighted() throws Exception {
        SearchHDBActivity screen = Robolectric.buildActivity(SearchHDBActivity.class).setup().get();
        // Only text is set, with no search action, so any rows that appear come from suggestions;
        // searchResults stays null until they arrive.
        screen.searchEdit.setText("Clementi");
        MainLooper.await(() -> screen.searchResults != null);

        List<String> rows = Rows.texts(screen.suggestionRecycler);
        // Suggestions come in groups: each header (MRT, Districts, Estates, Neighbourhoods,
        // School, Projects) is followed by its matches, which puts the Projects header at row 10
        // and the first project at row 11.
        assertEquals(List.of("MRT", "Clementi", "Districts", "D05 Buona Vista / Clementi / West Coast", "Estates", "Clementi",
                "Neighbourhoods", "Clementi Central", "School", "Clementi Primary School", "Projects"), rows.subList(0, 11));
        Spanned project = (Spanned) ((TextView) Rows.row(screen.suggestionRecycler, 11).itemView).getText();
        // The first foreground span marks the match; a start of 0 and an end of 8
        // ("Clementi".length()) show the typed text highlighted at the start of the project name.
        ForegroundColorSpan highlight = project.getSpans(0, project.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, project.getSpanStart(highlight));
        assertEquals("Clementi".length(), project.getSpanEnd(highlight));
    }

    @Test
    public void aSearchListsProjectsAndBlocksInTheirTabsAndIsKeptForReuse() throws Exception {
        SearchHDBActivity search = Robolectric.buildActivity(SearchHDBActivity.class).setup().get();
        search.searchEdit.setText("clementi");
        // The IME search action submits the query: it must start the result screen and put the
        // text at the front of the shared history.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchHDBResultActivity results = open(shadowOf(search).getNextStartedActivity(), SearchHDBResultActivity.class);
        assertEquals("clementi", SearchHistory.getInstance().hdbSearches.get(0));

        // Three projects match this query.
        MainLooper.await(() -> results.projects.size() == 3);
        assertEquals("Clementi Ridges | Clementi Avenue 1", Rows.texts(results.projectRecyclerView).get(0));
        // Tab 1 holds blocks and starts its own load, so the wait also needs the refresh indicator
        // off before visibility is checked.
        results.tabLayout.getTabAt(1).select();
        MainLooper.await(() -> !results.blocks.isEmpty() && !results.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, results.blockRecyclerView.getVisibility());
        assertTrue(Rows.texts(results.blockRecyclerView).get(0).contains("Clementi"));

        // With the field empty, resultRecycler lists saved searches, and row 0 is the query just
        // made.
        search.searchEdit.setText("");
        Rows.click(search.resultRecycler, 0);
        // Tapping a saved search runs it again by passing its text as the query extra.
        assertEquals("clementi", shadowOf(search).getNextStartedActivity().getStringExtra("sg.dorladex.propertydb.query"));
        // A long press asks whether to delete the entry; confirming it must leave the history
        // empty.
        Rows.row(search.resultRecycler, 0).itemView.performLongClick();
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SearchHistory.getInstance().hdbSearches.isEmpty());
    }

    @Test
    public void pickedDistrictsAndEstatesAndASchoolGiveTheirResults() throws Exception {
        SearchHDBActivity search = Robolectric.buildActivity(SearchHDBActivity.class).setup().get();
        // Saved searches, at most three, sit above the fixed rows, so with one saved search the
        // estates row history + 7 is row 8.
        int history = Math.min(SearchHistory.getInstance().hdbSearches.size(), 3);

        Rows.click(search.resultRecycler, history + 7);
        // The picker is started for a result, so its answer only reaches the search screen when
        // the test passes it back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        SearchChoiceActivity estates = open(pick.intent, SearchChoiceActivity.class);
        // Filtering by "seng" leaves a single estate.
        estates.searchEditText.setText("seng");
        assertEquals(List.of("Sengkang"), Rows.texts(estates.recyclerView));
        Rows.click(estates.recyclerView, 0);
        // Apply only sets the picker's result; the result screen starts after receiveResult hands
        // that result to the search screen.
        estates.applyButton.performClick();
        shadowOf(search).receiveResult(pick.intent, shadowOf(estates).getResultCode(), shadowOf(estates).getResultIntent());
        SearchHDBResultActivity results = open(shadowOf(search).getNextStartedActivity(), SearchHDBResultActivity.class);
        assertEquals("sengkang", results.estates.get(0).getIdentifier());
        MainLooper.await(() -> !results.projects.isEmpty() && !results.swipeRefreshLayout.isRefreshing());
        assertTrue(Rows.texts(results.projectRecyclerView).contains("Compassvale Beacon | Compassvale Drive"));

        // The row just above the estates row opens a section chooser, whose row 1 leads to a list
        // of schools.
        Rows.click(search.resultRecycler, history + 6);
        pick = shadowOf(search).getNextStartedActivityForResult();
        SearchChoiceSectionActivity sections = open(pick.intent, SearchChoiceSectionActivity.class);
        Rows.click(sections.recyclerView, 1);
        ShadowActivity.IntentForResult schoolPick = shadowOf(sections).getNextStartedActivityForResult();
        SearchChoiceActivity schools = open(schoolPick.intent, SearchChoiceActivity.class);
        Rows.click(schools.recyclerView, 1);
        schools.applyButton.performClick();
        // Results go back innermost first: the school list answers the section chooser, and that
        // chooser's own result then answers the search screen.
        shadowOf(sections).receiveResult(schoolPick.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        shadowOf(search).receiveResult(pick.intent, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
        SearchHDBResultActivity near = open(shadowOf(search).getNextStartedActivity(), SearchHDBResultActivity.class);
        assertEquals("clementi-primary", near.schools.get(0).getIdentifier());
        MainLooper.await(() -> !near.projects.isEmpty() && !near.swipeRefreshLayout.isRefreshing());
        assertTrue(Rows.texts(near.projectRecyclerView).get(0).startsWith("Clementi"));
    }

    @Test
    public void nearbyFromTheDeviceLocationListsByDistanceAndTheMapOpensABlock() throws Exception {
        // The position is set before the activity is built, so the first location read already
        // sees it.
        Device.placeAt(1.3885, 103.8993);

        SearchHDBActivity search = Robolectric.buildActivity(SearchHDBActivity.class).setup().get();
        // The row just after the saved searches opens the nearby screen.
        Rows.click(search.resultRecycler, Math.min(SearchHistory.getInstance().hdbSearches.size(), 3) + 1);
        // The nearby screen is started asynchronously, so the test waits for the intent before
        // taking it.
        MainLooper.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        NearbyHDBActivity nearby = open(shadowOf(search).getNextStartedActivity(), NearbyHDBActivity.class);
        MainLooper.await(() -> !nearby.projects.isEmpty() && !nearby.swipeRefresh.isRefreshing());
        // The closest project, 50m away, comes first, and no later row may be closer.
        assertEquals("Compassvale Beacon | North-East Region (50m)", Rows.texts(nearby.projectRecycler).get(0));
        assertTrue(byDistance(Rows.texts(nearby.projectRecycler)));

        // Tab 1 lists blocks; the first one is 0m from the device position.
        nearby.tabLayout.getTabAt(1).select();
        MainLooper.await(() -> !nearby.hdbs.isEmpty() && !nearby.swipeRefresh.isRefreshing());
        assertEquals("201B Compassvale Drive | North-East Region (0m)", Rows.texts(nearby.hdbRecycler).get(0));
        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_nearby_map));
        NearbyHDBMapActivity map = open(shadowOf(nearby).getNextStartedActivity(), NearbyHDBMapActivity.class);
        // The map view is expected to hold one child more than there are blocks, so the marker
        // children start at index 1.
        ViewGroup markers = (ViewGroup) ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.nearby_hdb_map)).getView();
        MainLooper.await(() -> map.map != null);
        assertEquals(1 + nearby.hdbs.size(), markers.getChildCount());
        // Two marker clicks are made; the detail screen started must carry block 201B, which the
        // regex pulls from the "blk_no" field in the extra's JSON text.
        markers.getChildAt(1).performClick();
        markers.getChildAt(2).performClick();
        assertEquals("201B", shadowOf(map).getNextStartedActivity().getStringExtra("sg.dorladex.propertydb.simple_hdb").replaceAll(".*\"blk_no\":\"([^\"]+)\".*", "$1"));
    }

    @Test
    public void nearbyFromAnMrtStationAndTheProjectMapOpensAProject() throws Exception {
        SearchHDBActivity search = Robolectric.buildActivity(SearchHDBActivity.class).setup().get();
        search.searchEdit.setText("Sengkang");
        MainLooper.await(() -> search.searchResults != null);
        // Row 1 is the first match under the MRT header; choosing it opens the nearby screen for
        // that station.
        Rows.click(search.suggestionRecycler, 1);
        NearbyHDBActivity nearby = open(shadowOf(search).getNextStartedActivity(), NearbyHDBActivity.class);
        assertEquals("ne16-sengkang", nearby.mrt.getIdentifier());
        MainLooper.await(() -> !nearby.projects.isEmpty() && !nearby.swipeRefresh.isRefreshing());
        assertTrue(byDistance(Rows.texts(nearby.projectRecycler)));

        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_nearby_map));
        // From the nearby project list, the map menu opens the condo map, and its markers lead to
        // a project detail screen.
        NearbyCondoMapActivity map = open(shadowOf(nearby).getNextStartedActivity(), NearbyCondoMapActivity.class);
        ViewGroup markers = (ViewGroup) ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.nearby_condo_map)).getView();
        // Markers appear only after the map is ready, so the wait covers both the map and the
        // marker count.
        MainLooper.await(() -> map.map != null && markers.getChildCount() == 1 + map.projects.size());
        markers.getChildAt(1).performClick();
        markers.getChildAt(2).performClick();
        assertEquals(CondoDetailActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
