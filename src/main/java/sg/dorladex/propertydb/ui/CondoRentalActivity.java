/*
 * Lists the rentals of one condo project page by page. onCreate reads the project from the
 * intent's JSON and asks for offset 0 through CondoRentalRefreshCallback, both on launch and on
 * pull to refresh. Scrolling to the last row asks for the page at offset items.size() through
 * CondoRentalAppendCallback. The adapter reads items directly, and rows carry no click action.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Locale;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CondoRentalRefreshCallback;
import app.callbacks.CondoRentalAppendCallback;
import app.estate.Development;
import app.estate.CondoRental;
import app.json.GsonProvider;
import util.NumberFormatter;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

import sg.dorladex.propertydb.R;

/**
 * Lists the rentals of a condo project (CondoDetailActivity passes it as JSON under the project
 * key), with pull-to-refresh and load-more on scroll. Built like HDBRentalActivity; rentals have
 * no detail screen.
 */
public class CondoRentalActivity extends BaseErrorHandlerActivity {

    /**
     * Set only from the intent in onCreate; every request below reads its id, so the screen needs
     * the project extra.
     */
    public Development project = null;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    public boolean hasMore = true;
    public final ArrayList<CondoRental> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_rental);

        String text = getIntent().getStringExtra("sg.dorladex.propertydb.project");
        if (text != null) {
            // Gson builds a Development from the JSON text; its id is the project value the
            // requests here send.
            project = GsonProvider.gson().fromJson(text, Development.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.condo_rental_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new RentalAdapter());

        swipeRefresh = findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so every stage of the spinner's animation uses it.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        // Offset 0 restarts from the first page; the result is handed to
        // CondoRentalRefreshCallback, which receives this activity.
        swipeRefresh.setOnRefreshListener(() -> ApiClient.getInstance().getProjectRentals(project.getId(), 0, new CondoRentalRefreshCallback(this)));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the last row shows, the next page is asked for.
                if (dy > 0 && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared before the request so the scroll events that follow do not ask for
                    // the same page again while it loads.
                    hasMore = false;
                    // Offset items.size() continues after the rows held; for example, 20 rows ask
                    // for the page starting at 20.
                    ApiClient.getInstance().getProjectRentals(project.getId(), items.size(), new CondoRentalAppendCallback(CondoRentalActivity.this));
                }
            }
        });

        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // the first page is requested directly below.
        swipeRefresh.setRefreshing(true);
        ApiClient.getInstance().getProjectRentals(project.getId(), 0, new CondoRentalRefreshCallback(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final class RentalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(CondoRentalActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CondoRental rental = items.get(position);
            // "S$rent" over "lease date - area band sqft".
            String title = String.format("S$%s", NumberFormatter.format(rental.getRent()));
            // Locale.US fixes the formatting of this line whatever the device language. The area
            // is printed as the rental returns it, while the rent goes through NumberFormatter.
            String subTitle = String.format(Locale.US, "%s - %s sqft", rental.getLeaseDate(), rental.getAreaSqft());
            ((CardViewHolder) holder).bind(title, subTitle);
        }
    }
}
