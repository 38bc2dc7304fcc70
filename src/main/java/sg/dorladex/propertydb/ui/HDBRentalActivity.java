/*
 * Lists rental transactions for one HDB block or, when no block is given, for a project, as a
 * scrolling list of cards with pull-to-refresh. onCreate reads the block and the project from
 * intent JSON, wires the adapter, refresh and scroll listeners, then calls loadRentals, which
 * replaces the rentals list with the first batch. Scrolling to the end asks for the next batch at
 * rentals.size() through separate callback classes that receive this activity. The adapter reads
 * the shared rentals list directly, and tapping a card opens HDBRentalDetailActivity with that
 * rental as JSON.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.json.GsonProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.HDBBlockRentalLoadCallback;
import app.callbacks.HDBProjectRentalLoadCallback;
import app.estate.Development;
import app.estate.HdbDetail;
import app.estate.HdbRental;

import api.ApiError;
import api.ResultCallback;
import util.NumberFormatter;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

import sg.dorladex.propertydb.R;

public class HDBRentalActivity extends BaseErrorHandlerActivity {

    /**
     * Start argument that loadRentals passes on every first load and refresh; scroll paging passes
     * rentals.size() in the same place instead.
     */
    public static final int startPage = 0;

    /**
     * Intent extra keys holding a Development and an HdbDetail as JSON; onCreate parses whichever
     * are present.
     */
    static final String PROJECT = "sg.dorladex.propertydb.project";
    static final String HDB = "sg.dorladex.propertydb.hdb";

    /** The block's rentals: the block travels as JSON under the HDB key that onCreate reads. */
    public static Intent createIntent(Context context, HdbDetail hdb) {
        Intent intent = new Intent(context, HDBRentalActivity.class);
        // Only HDB is set, so an activity opened this way takes the block branch in loadRentals
        // and in the scroll listener.
        intent.putExtra(HDB, new Gson().toJson(hdb, HdbDetail.class));
        return intent;
    }

    public Development project = null;
    public HdbDetail hdb = null;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Gate for the scroll listener: while it is false, reaching the end of the list sends no
     * further request.
     */
    public boolean hasMore = true;
    /**
     * Backing list shared by the adapter, loadRentals and the paging callbacks; any change to it
     * must be followed by an adapter notification.
     */
    public final ArrayList<HdbRental> rentals = new ArrayList<>();

    /**
     * Reloads from startPage and replaces the whole list on success, so a pull-to-refresh discards
     * pages added by scrolling. It needs recyclerView, its adapter and swipeRefresh to be set,
     * because both callbacks use them.
     */
    public final void loadRentals() {

        // A block takes priority when both extras were supplied; otherwise project is used and
        // must be non-null, because its id is read without a check.
        if (hdb != null) {
            ApiClient.getInstance().getHdbRentals(hdb.getId(), startPage, new ResultCallback<List<HdbRental>>() {
                @Override
                public void onSuccess(List<HdbRental> items) {
                    // Clearing before adding means an empty result leaves an empty list rather
                    // than stale rows.
                    rentals.clear();
                    rentals.addAll(items);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // The spinner is turned off only if it is showing, whether the load came from
                    // a swipe or from onCreate.
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(ApiError error) {
                    error.log();
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                    // Logging and stopping the spinner come before handleApiError, which is
                    // inherited from BaseErrorHandlerActivity, so the spinner does not stay on
                    // after a failure.
                    handleApiError(error);
                }
            });
        } else {
            // Same flow as the block branch, but queried by the project's id.
            ApiClient.getInstance().getProjectHdbRentals(project.getId(), startPage, new ResultCallback<List<HdbRental>>() {
                @Override
                public void onSuccess(List<HdbRental> items) {
                    rentals.clear();
                    rentals.addAll(items);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(ApiError error) {
                    error.log();
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                    handleApiError(error);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdb_rental);

        // Both extras are read independently; either may be absent, which leaves its field null.
        String text = getIntent().getStringExtra(PROJECT);
        if (text != null) {
            project = GsonProvider.gson().fromJson(text, Development.class);
        }

        text = getIntent().getStringExtra(HDB);
        if (text != null) {
            hdb = GsonProvider.gson().fromJson(text, HdbDetail.class);
        }

        // configure tool bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The list view and its adapter are assigned before loadRentals runs at the end of
        // onCreate, because its callbacks call recyclerView.getAdapter().
        recyclerView = findViewById(R.id.hdb_rental_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.setup(this, recyclerView);

        RecyclerView.Adapter adapter = new RentalAdapter();
        // Stable ids come from HdbRental.getId(), so each rental needs a unique id to avoid
        // mixed-up row animations.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // set up swipe refresh
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the start; the layout shows its own spinner, which the
                // loadRentals callbacks switch off.
                loadRentals();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the visible rows reach the end. For example, 8 rows on screen
                    // with the first at position 12 and 20 items in total gives 8 + 12 = 20, which
                    // is not below 20, so the next batch is requested.
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {

                        // Cleared before the request is sent, so repeated scroll events while it
                        // runs do not send duplicates.
                        hasMore = false;

                        if (hdb != null) {
                            // The argument that loadRentals fills with startPage gets
                            // rentals.size() here, e.g. 20 after a first batch of 20, so the
                            // request continues after the loaded rows. The callback is handed this
                            // activity to reach its public fields.
                            ApiClient.getInstance().getHdbRentals(hdb.getId(), rentals.size(), new HDBBlockRentalLoadCallback(HDBRentalActivity.this));
                        } else {
                            ApiClient.getInstance().getProjectHdbRentals(project.getId(), rentals.size(), new HDBProjectRentalLoadCallback(HDBRentalActivity.this));
                        }
                    }
                }
            }
        });

        // Shows the spinner for the initial load; the callbacks in loadRentals hide it.
        swipeRefresh.setRefreshing(true);
        loadRentals();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu show, and the home arrow
        // is handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The up arrow enabled in onCreate closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public final class RentalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rentals.size();
        }

        @Override
        public long getItemId(int i) {
            return rentals.get(i).getId();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(HDBRentalActivity.this);
            return new CardViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            final HdbRental rental = rentals.get(position);

            CardViewHolder cardViewHolder = (CardViewHolder) holder;

            // The rent goes through NumberFormatter and gets an S$ prefix; the subtitle reads as
            // the approval date, a dash, then the flat type in brackets.
            String title = String.format("S$%s", NumberFormatter.format(rental.getRent()));
            String subTitle = String.format(Locale.US, "%s - (%s)", rental.getApprovalDate(), rental.getFlatType());

            cardViewHolder.bind(title, subTitle, rental.getImageUrl());

            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped rental is passed as JSON under HDBRentalDetailActivity.RENTAL,
                    // the key that activity's onCreate parses.
                    Intent intent = new Intent(HDBRentalActivity.this, HDBRentalDetailActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra(HDBRentalDetailActivity.RENTAL, gson.toJson(rental, HdbRental.class));
                    startActivity(intent);
                }
            });
        }
    }
}
