/*
 * Lists the sales of one condo project page by page, filtered by area and floor range. onCreate
 * reads the project from the intent's JSON and calls loadTransactions, which fetches offset 0 and
 * replaces items. Scrolling to the last row asks for the page at offset items.size() through
 * CondoTransactionLoadCallback. The filter menu item sends the current filters to
 * CondoTransactionFilterActivity, and onActivityResult stores the returned filters and reloads
 * from the top.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CondoTransactionLoadCallback;
import app.estate.CondoTransaction;
import app.estate.Development;
import app.json.GsonProvider;
import detail.FloorRange;
import util.NumberFormatter;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

import sg.dorladex.propertydb.R;

/**
 * Lists the sales of a condo project (CondoDetailActivity passes it as JSON under the project
 * key), filtered by area and floor range in CondoTransactionFilterActivity; a row opens
 * CondoTransactionDetailActivity. Built like HDBResaleActivity.
 */
public class CondoTransactionActivity extends BaseErrorHandlerActivity {

    /**
     * Set only from the intent extra in onCreate; every request reads its id, so the screen needs
     * that extra.
     */
    public Development project = null;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    public boolean hasMore = true;
    public final ArrayList<CondoTransaction> items = new ArrayList<>();

    /**
     * Area bounds are kept as the text the filter screen returned and are turned into numbers only
     * when a request is built.
     */
    public String minimumArea;
    public String maximumArea;
    /**
     * Null means no floor filter; floorRanges() then sends an empty list.
     */
    public FloorRange floorRange;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for the filter request changes anything; a cancelled filter
        // screen keeps the current filters and list.
        if (resultCode == RESULT_OK && requestCode == CondoTransactionFilterActivity.REQUEST_CODE_FILTER && data != null) {
            minimumArea = data.getStringExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_MINIMUM_AREA);
            maximumArea = data.getStringExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_MAXIMUM_AREA);
            String text = data.getStringExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_FLOOR_RANGE);
            // A missing floor range extra clears any earlier floor filter instead of keeping it.
            // The same holds for the area extras, which become null when absent.
            floorRange = text != null ? GsonProvider.gson().fromJson(text, FloorRange.class) : null;
            swipeRefresh.setRefreshing(true);
            // A filter change alters the result set, so the list restarts from offset 0 rather
            // than appending.
            loadTransactions();
        }
    }

    /** An empty area bound is sent as 0, which leaves that side open. */
    private static int area(String text) {
        // The text passes through NumberFormatter.digitsOnly before parsing. Null or empty text
        // skips that call, and an empty result also gives 0; for example, null becomes "", which
        // gives 0. Digits beyond int range make parseInt throw NumberFormatException.
        String value = TextUtils.isEmpty(text) ? "" : NumberFormatter.digitsOnly(text);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Wraps the single floor filter in the list the API call takes: one element when set, empty
     * when not.
     */
    private ArrayList<FloorRange> floorRanges() {
        ArrayList<FloorRange> floorRanges = new ArrayList<>();
        if (floorRange != null) {
            floorRanges.add(floorRange);
        }
        return floorRanges;
    }

    /** Replaces the list with the first page for the current filters. */
    public final void loadTransactions() {
        // The filters are read at call time, so this request uses whatever onActivityResult stored
        // last.
        ApiClient.getInstance().getProjectTransactions(project.getId(), area(minimumArea), area(maximumArea), floorRanges(), 0, new ResultCallback<List<CondoTransaction>>() {
            @Override
            public void onSuccess(List<CondoTransaction> result) {
                items.clear();
                items.addAll(result);
                recyclerView.getAdapter().notifyDataSetChanged();
                if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(ApiError error) {
                // The error is logged before the spinner stops, and then the inherited
                // handleApiError deals with it.
                error.log();
                if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                handleApiError(error);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_transaction);

        String text = getIntent().getStringExtra("sg.dorladex.propertydb.project");
        if (text != null) {
            project = GsonProvider.gson().fromJson(text, Development.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.condo_transaction_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new TransactionAdapter());

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this::loadTransactions);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the last row shows, the next page is asked for with the same filters.
                if (dy > 0 && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared before the request so further scroll events do not ask for the same
                    // page again.
                    hasMore = false;
                    // area() and floorRanges() are recomputed here from the stored fields. Offset
                    // items.size() continues after the rows held; for example, 20 rows ask for the
                    // page starting at 20.
                    ApiClient.getInstance().getProjectTransactions(project.getId(), area(minimumArea), area(maximumArea), floorRanges(), items.size(), new CondoTransactionLoadCallback(CondoTransactionActivity.this));
                }
            }
        });

        // setRefreshing(true) shows the spinner without calling the refresh listener, so the first
        // load is started directly below.
        swipeRefresh.setRefreshing(true);
        loadTransactions();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu comes from the activity_hdb_resale resource; its menu_item_filter entry is the
        // one onOptionsItemSelected opens the filter screen for.
        getMenuInflater().inflate(R.menu.activity_hdb_resale, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_item_filter) {
            // Only the filters that are set are passed, as the filter screen reads them.
            Intent intent = new Intent(this, CondoTransactionFilterActivity.class);
            if (!TextUtils.isEmpty(minimumArea)) {
                intent.putExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_MINIMUM_AREA, minimumArea);
            }
            if (!TextUtils.isEmpty(maximumArea)) {
                intent.putExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_MAXIMUM_AREA, maximumArea);
            }
            if (floorRange != null) {
                // The floor range goes over as JSON, which onActivityResult parses back into a
                // FloorRange when the filter screen returns it.
                intent.putExtra(CondoTransactionFilterActivity.BUNDLE_FILTER_FLOOR_RANGE, new Gson().toJson(floorRange, FloorRange.class));
            }
            startActivityForResult(intent, CondoTransactionFilterActivity.REQUEST_CODE_FILTER);
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(CondoTransactionActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CondoTransaction transaction = items.get(position);
            // "S$price" over "contract date - area sqft".
            String title = String.format("S$%s", NumberFormatter.format(transaction.getPrice()));
            // Locale.US fixes this line's formatting whatever the device language; unlike in the
            // rental list, the area here goes through NumberFormatter.
            String subTitle = String.format(Locale.US, "%s - %s sqft", transaction.getContractDate(), NumberFormatter.format(transaction.getAreaSqft()));
            ((CardViewHolder) holder).bind(title, subTitle);
            // The row's transaction is captured by a click listener set on each bind, so a
            // recycled row opens the sale it now shows.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(CondoTransactionActivity.this, CondoTransactionDetailActivity.class);
                // The whole sale goes to the detail screen as JSON under its BUNDLE_TRANSACTION
                // key.
                intent.putExtra(CondoTransactionDetailActivity.BUNDLE_TRANSACTION, new Gson().toJson(transaction, CondoTransaction.class));
                startActivity(intent);
            });
        }
    }
}
