/*
 * Lists HDB resale transactions for one block or, when no block is given, for a project, with
 * pull-to-refresh, scroll paging and a filter screen. Filters on area range, flat type and floor
 * range are held in fields. The filter menu item sends them to HDBResaleFilterActivity, and
 * onActivityResult stores the returned values and reloads. loadResales and the scroll listener
 * both turn these fields into request arguments: the first replaces the resales list from
 * startPage, and the second asks for the next batch at resales.size() through callback classes
 * that receive this activity. Tapping a card opens HDBResaleDetailActivity with that resale as
 * JSON.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import app.callbacks.HDBBlockResaleLoadCallback;
import app.callbacks.HDBProjectResaleLoadCallback;
import app.estate.Development;
import app.estate.HdbDetail;
import app.estate.HdbResale;

import detail.FlatType;
import detail.HdbFloorRange;
import api.ApiError;
import api.ResultCallback;
import util.NumberFormatter;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

import sg.dorladex.propertydb.R;

public class HDBResaleActivity extends BaseErrorHandlerActivity {

    /**
     * Start argument for a fresh load, used by the first load, by refresh and after a filter
     * change.
     */
    public static final int startPage = 0;

    /**
     * Intent extra keys for a Development and an HdbDetail as JSON; onCreate parses whichever are
     * present.
     */
    static final String PROJECT = "sg.dorladex.propertydb.project";
    static final String HDB = "sg.dorladex.propertydb.hdb";

    /** The block's resales: the block travels as JSON under the HDB key that onCreate reads. */
    public static Intent createIntent(Context context, HdbDetail hdb) {
        Intent intent = new Intent(context, HDBResaleActivity.class);
        // Only HDB is set, so an activity opened this way queries by block.
        intent.putExtra(HDB, new Gson().toJson(hdb, HdbDetail.class));
        return intent;
    }

    public Development project = null;
    public HdbDetail hdb = null;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * While it is false, the scroll listener sends no further request for more rows.
     */
    public boolean hasMore = true;
    /**
     * Shared by the adapter, loadResales and the paging callbacks; any change to it must be
     * followed by an adapter notification.
     */
    public final ArrayList<HdbResale> resales = new ArrayList<>();

    /**
     * Area bounds are kept as the text passed to and from the filter screen. They become ints only
     * when a request is built, and null or empty text means 0.
     */
    public String minimumArea;
    public String maximumArea;
    /**
     * At most one flat type and one floor range are held; null means no filter on that field.
     */
    public FlatType flatType;
    public HdbFloorRange floorRange;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the filter screen changes the filters, and it must carry
        // request code 0, the code onOptionsItemSelected starts it with.
        if (resultCode == RESULT_OK) {

            if (requestCode == 0) {

                // A confirmed result without data leaves the current filters and list untouched.
                if (data == null) {
                    return;
                }

                // Each value is replaced even when its extra is absent, so a filter cleared on the
                // filter screen becomes null here instead of keeping its old value.
                minimumArea = data.getStringExtra("sg.dorladex.propertydb.minimum_area");
                maximumArea = data.getStringExtra("sg.dorladex.propertydb.maximum_area");

                String text = data.getStringExtra("sg.dorladex.propertydb.flat_type");
                if (text != null) {
                    flatType = GsonProvider.gson().fromJson(text, FlatType.class);
                } else {
                    flatType = null;
                }

                text = data.getStringExtra("sg.dorladex.propertydb.floor_range");
                if (text != null) {
                    floorRange = GsonProvider.gson().fromJson(text, HdbFloorRange.class);
                } else {
                    floorRange = null;
                }

                // The new filters apply from the first row: the list is reloaded from startPage
                // with the spinner on, and the callbacks replace the old rows.
                swipeRefresh.setRefreshing(true);
                loadResales();
            }
        }
    }

    /**
     * Builds request arguments from the filter fields and replaces the whole list with the first
     * batch. It needs recyclerView, its adapter and swipeRefresh to be set, because both callbacks
     * use them.
     */
    public final void loadResales() {

        // An area that is empty, or that NumberFormatter.digitsOnly reduces to empty, is sent
        // as 0. Integer.parseInt throws if the reduced text is not a plain integer or does not
        // fit in an int.
        int minimum = 0;
        if (!TextUtils.isEmpty(minimumArea)) {
            String value = NumberFormatter.digitsOnly(minimumArea);
            if (!TextUtils.isEmpty(value)) {
                minimum = Integer.parseInt(value);
            }
        }

        int maximum = 0;
        if (!TextUtils.isEmpty(maximumArea)) {
            String value = NumberFormatter.digitsOnly(maximumArea);
            if (!TextUtils.isEmpty(value)) {
                maximum = Integer.parseInt(value);
            }
        }

        // The API takes lists; an unset filter becomes an empty list, and a set one becomes a list
        // of exactly one element.
        ArrayList<FlatType> flatTypes = new ArrayList<>();
        if (flatType != null) {
            flatTypes.add(flatType);
        }

        ArrayList<HdbFloorRange> floorRanges = new ArrayList<>();
        if (floorRange != null) {
            floorRanges.add(floorRange);
        }

        // A block takes priority when both extras were given; otherwise project is used and must
        // be non-null, since its id is read without a check.
        if (hdb != null) {
            ApiClient.getInstance().getHdbResales(hdb.getId(), minimum, maximum, flatTypes, floorRanges, startPage, new ResultCallback<List<HdbResale>>() {
                @Override
                public void onSuccess(List<HdbResale> items) {
                    // Clearing first means a result with no rows empties the list rather than
                    // keeping rows that matched old filters.
                    resales.clear();
                    resales.addAll(items);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(ApiError error) {
                    error.log();
                    if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                    // The spinner is stopped before handleApiError, which is inherited from
                    // BaseErrorHandlerActivity, so a failure does not leave it running.
                    handleApiError(error);
                }
            });
        } else {
            // Same flow as the block branch, queried through the project's id.
            ApiClient.getInstance().getProjectHdbTransactions(project.getId(), minimum, maximum, flatTypes, floorRanges, startPage, new ResultCallback<List<HdbResale>>() {
                @Override
                public void onSuccess(List<HdbResale> items) {
                    resales.clear();
                    resales.addAll(items);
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
        setContentView(R.layout.activity_hdb_resale);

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

        // The list view and its adapter are assigned before loadResales runs at the end of
        // onCreate, because its callbacks call recyclerView.getAdapter().
        recyclerView = findViewById(R.id.hdb_resale_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.setup(this, recyclerView);

        RecyclerView.Adapter adapter = new ResaleAdapter();
        // Stable ids come from HdbResale.getId(), so each resale needs a unique id.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // set up swipe refresh
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the start with the current filters.
                loadResales();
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

                    // Fires when the visible rows reach the end. For example, 10 rows on screen
                    // with the first at position 30 and 40 items in total gives 10 + 30 = 40, so
                    // the next batch is requested.
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {

                        // Cleared before the request, so further scroll events while it runs send
                        // no duplicate.
                        hasMore = false;

                        // Repeats the conversion in loadResales; both copies must stay alike so
                        // that later batches use the same filters as the first.
                        int minimum = 0;
                        if (!TextUtils.isEmpty(minimumArea)) {
                            String value = NumberFormatter.digitsOnly(minimumArea);
                            if (!TextUtils.isEmpty(value)) {
                                minimum = Integer.parseInt(value);
                            }
                        }

                        int maximum = 0;
                        if (!TextUtils.isEmpty(maximumArea)) {
                            String value = NumberFormatter.digitsOnly(maximumArea);
                            if (!TextUtils.isEmpty(value)) {
                                maximum = Integer.parseInt(value);
                            }
                        }

                        ArrayList<FlatType> flatTypes = new ArrayList<>();
                        if (flatType != null) {
                            flatTypes.add(flatType);
                        }

                        ArrayList<HdbFloorRange> floorRanges = new ArrayList<>();
                        if (floorRange != null) {
                            floorRanges.add(floorRange);
                        }

                        if (hdb != null) {
                            // The argument that loadResales fills with startPage gets
                            // resales.size() here, e.g. 20 after a first batch of 20, so the
                            // request continues after the loaded rows. The callback is handed this
                            // activity to reach its public fields.
                            ApiClient.getInstance().getHdbResales(hdb.getId(), minimum, maximum, flatTypes, floorRanges, resales.size(), new HDBBlockResaleLoadCallback(HDBResaleActivity.this));
                        } else {
                            ApiClient.getInstance().getProjectHdbTransactions(project.getId(), minimum, maximum, flatTypes, floorRanges, resales.size(), new HDBProjectResaleLoadCallback(HDBResaleActivity.this));
                        }
                    }
                }
            }
        });

        // Shows the spinner for the first load; the callbacks in loadResales hide it.
        swipeRefresh.setRefreshing(true);
        loadResales();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_hdb_resale, menu);

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Opens the filter screen with the current filters under the same keys onActivityResult
        // reads back; empty or null filters are left out.
        if (id == R.id.menu_item_filter) {
            Intent intent = new Intent(HDBResaleActivity.this, HDBResaleFilterActivity.class);
            Gson gson = new Gson();

            if (!TextUtils.isEmpty(minimumArea)) {
                intent.putExtra("sg.dorladex.propertydb.minimum_area", minimumArea);
            }

            if (!TextUtils.isEmpty(maximumArea)) {
                intent.putExtra("sg.dorladex.propertydb.maximum_area", maximumArea);
            }

            if (flatType != null) {
                intent.putExtra("sg.dorladex.propertydb.flat_type", gson.toJson(flatType, FlatType.class));
            }

            if (floorRange != null) {
                intent.putExtra("sg.dorladex.propertydb.floor_range", gson.toJson(floorRange, HdbFloorRange.class));
            }

            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);

            return true;
        } else if (id == android.R.id.home) {
            // The up arrow enabled in onCreate closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public final class ResaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return resales.size();
        }

        @Override
        public long getItemId(int i) {
            return resales.get(i).getId();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(HDBResaleActivity.this);
            return new CardViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            final HdbResale resale = resales.get(position);

            CardViewHolder cardViewHolder = (CardViewHolder) holder;

            // The title is the price after NumberFormatter with an S$ prefix; the subtitle is the
            // flat type, a dash, then the formatted area followed by sqft.
            String title = String.format("S$%s", NumberFormatter.format(resale.getPrice()));
            String text = NumberFormatter.format(resale.getArea());
            String subTitle = String.format(Locale.US, "%s - %s sqft", resale.getFlatType(), text);

            cardViewHolder.bind(title, subTitle, resale.getImageUrl());

            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HDBResaleActivity.this, HDBResaleDetailActivity.class);
                    Gson gson = new Gson();
                    // The tapped resale goes as JSON under this literal key to
                    // HDBResaleDetailActivity.
                    intent.putExtra("sg.dorladex.propertydb.resale", gson.toJson(resale, HdbResale.class));
                    startActivity(intent);
                }
            });
        }
    }
}
