/*
 * Shows one property project as a scrolling list: a row of follow, transaction and rental buttons,
 * an optional price-trend chart, eight attribute rows, a map and sections of blocks, MRT, bus
 * stops, schools and supermarkets. onCreate reads a summary Project from the intent and sets up
 * the RecyclerView and pull-to-refresh. It then enqueues a transaction-trend request and calls
 * loadProject, which fetches the full Development, rebuilds the flat items index and notifies the
 * adapter. The inner adapter reads the activity's project, transactions and items fields directly;
 * project stays null until the first successful load, so the list is empty until then. Trend data
 * adds two rows near the top, and offsetPosition shifts every later position by two to match. A
 * login started from the follow button comes back through onActivityResult, which reloads the
 * project.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import session.SessionManager;
import app.api.ApiClient;
import app.api.CondoDetailCallback;
import app.api.PriceTrendCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CondoPriceTrendCallback;
import app.callbacks.IgnoreDialogClickListener;
import config.AppConfig;
import app.estate.Block;
import app.estate.BusStop;
import app.estate.Development;
import app.estate.HdbBlock;
import app.estate.Mrt;
import app.estate.Project;
import app.estate.PriceStatSummary;
import app.estate.PropertyType;
import app.estate.School;
import app.estate.Supermarket;
import api.ApiError;
import api.ResultCallback;

import detail.ProjectDetailType;
import detail.ScoredItem;
import detail.DetailItem;

import adapter.DescendingRecordComparator;
import adapter.KiloMegaLabelFormatter;
import adapter.ProjectFollowshipViewHolder;
import adapter.ProjectTransactionTrendViewHolder;
import adapter.TwoDecimalLabelFormatter;
import adapter.WholeNumberAxisFormatter;

import viewholder.CardViewHolder;
import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import http.RequestHelper;
import app.json.GsonProvider;
import app.elralor.adapter.ListingAddressMapViewHolder;
import app.elralor.adapter.TextAttributeViewHolder;
import com.ralmevan.geappkit.elralor.ui.MapActivity;
import util.RecyclerViewHelper;

import sg.dorladex.propertydb.R;

public class CondoDetailActivity extends BaseErrorHandlerActivity {
    //region Member fields
    public RecyclerView recyclerView;
    /**
     * Both view fields are assigned in onCreate; loadProject's callbacks read them to stop the
     * refresh spinner and notify the adapter, so they must be set before a load can complete.
     */
    public SwipeRefreshLayout swipeRefresh;
    //endregion

    //region Data binding fields
    public static final int REQUEST_CODE = 0;
    /**
     * Parsed from the intent extra in onCreate; its id builds both request URLs, so onCreate and
     * loadProject need that extra to have been present.
     */
    public Project simpleProject;
    /**
     * Full detail, replaced on every successful loadProject. It is null until the first success,
     * which makes getItemCount return 0; that keeps every bind path, all of which dereference it,
     * from running early.
     */
    public Development project;
    /**
     * Trend records for the project. The adapter treats null and empty alike: it then leaves out
     * the chart row and one empty row, and later rows move back by two.
     */
    public List<PriceStatSummary> transactions = null;
    /**
     * Flat index of the section rows. Each section adds one header entry (isHeader true, index
     * -1) and then one entry per element, with index as the index into that section's list.
     * type carries the ProjectDetailType value. A row maps to entry position −
     * offsetPosition(13).
     */
    public final ArrayList<DetailItem> items = new ArrayList<>();
    //endregion

    public static Intent createIntent(Context context, Project project) {
        // Serializes the summary project under the same extra key that onCreate reads back;
        // onCreate parses it with GsonProvider's instance rather than a plain Gson, so both must
        // agree on how Project fields map to JSON.
        Intent intent = new Intent(context, CondoDetailActivity.class);

        Gson gson = new Gson();
        String json = gson.toJson(project, Project.class);
        intent.putExtra("sg.dorladex.propertydb.simple_project", json);
        return intent;
    }

    //region Helper methods
    public final void loadProject() {
        // Fetches the full project for simpleProject's id and, on success, stores it and rebuilds
        // items. Sections go in a fixed order: blocks, MRT, bus stops, schools, supermarkets. A
        // section with no elements adds neither a header nor rows. Example: 2 blocks, no MRT or
        // bus stops, 1 school and no supermarkets give [block header, block 0, block 1, school
        // header, school 0], five entries. Called from onCreate, from pull-to-refresh and after a
        // successful login result.
        ApiClient apiClient = ApiClient.getInstance();
        int projectId = simpleProject.getId();
        ResultCallback<Development> callback = new ResultCallback<Development>() {
            @Override
            public void onSuccess(Development result) {
                // Stored before the index is rebuilt, so the adapter and the click handlers bound
                // later read the new detail.
                project = result;

                // Cleared first so a refresh replaces the index instead of appending a second copy
                // of every section.
                items.clear();

                // HDB projects take their blocks from getHdbs and others from getBlocks, but both
                // use the Block type tag; onBindViewHolder repeats this project-type check to pick
                // the same list when it resolves each index.
                if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                    if (project.getHdbs().size() > 0) {
                        DetailItem item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeBlock.getValue();
                        item.isHeader = true;
                        item.index = -1;
                        items.add(item);
                        for (int i = 0; i < project.getHdbs().size(); i++) {
                            item = new DetailItem();
                            item.type = ProjectDetailType.ProjectDetailTypeBlock.getValue();
                            item.isHeader = false;
                            item.index = i;
                            items.add(item);
                        }
                    }
                }
                else {
                    if (project.getBlocks().size() > 0) {
                        DetailItem item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeBlock.getValue();
                        item.isHeader = true;
                        item.index = -1;
                        items.add(item);
                        for (int i = 0; i < project.getBlocks().size(); i++) {
                            item = new DetailItem();
                            item.type = ProjectDetailType.ProjectDetailTypeBlock.getValue();
                            item.isHeader = false;
                            item.index = i;
                            items.add(item);
                        }
                    }
                }

                if (project.getMrts().size() > 0) {
                    DetailItem item = new DetailItem();
                    item.type = ProjectDetailType.ProjectDetailTypeMRT.getValue();
                    item.isHeader = true;
                    item.index = -1;
                    items.add(item);
                    for (int i = 0; i < project.getMrts().size(); i++) {
                        item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeMRT.getValue();
                        item.isHeader = false;
                        item.index = i;
                        items.add(item);
                    }
                }

                if (project.getBusStops().size() > 0) {
                    DetailItem item = new DetailItem();
                    item.type = ProjectDetailType.ProjectDetailTypeBusStop.getValue();
                    item.isHeader = true;
                    item.index = -1;
                    items.add(item);
                    for (int i = 0; i < project.getBusStops().size(); i++) {
                        item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeBusStop.getValue();
                        item.isHeader = false;
                        item.index = i;
                        items.add(item);
                    }
                }


                if (project.getSchools().size() > 0) {
                    DetailItem item = new DetailItem();
                    item.type = ProjectDetailType.ProjectDetailTypeSchool.getValue();
                    item.isHeader = true;
                    item.index = -1;
                    items.add(item);
                    for (int i = 0; i < project.getSchools().size(); i++) {
                        item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeSchool.getValue();
                        item.isHeader = false;
                        item.index = i;
                        items.add(item);
                    }
                }

                if (project.getSupermarkets().size() > 0) {
                    DetailItem item = new DetailItem();
                    item.type = ProjectDetailType.ProjectDetailTypeSupermarket.getValue();
                    item.isHeader = true;
                    item.index = -1;
                    items.add(item);
                    for (int i = 0; i < project.getSupermarkets().size(); i++) {
                        item = new DetailItem();
                        item.type = ProjectDetailType.ProjectDetailTypeSupermarket.getValue();
                        item.isHeader = false;
                        item.index = i;
                        items.add(item);
                    }
                }

                // A full notification is used because the header count, the section sizes and even
                // whether any rows exist (project was null before) can all change between loads.
                recyclerView.getAdapter().notifyDataSetChanged();

                // Stops the spinner started in onCreate or by a user pull; the check skips the
                // call when nothing is refreshing.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(ApiError error) {
                // On failure items and project are left as they were, so the list keeps showing
                // the last successful load while the error is logged and passed to handleApiError
                // from the base activity.
                error.log();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                handleApiError(error);
            }
        };
        Request.Builder builder = new Request.Builder();
        // The id is formatted with Locale.US so the digits in the path do not depend on the device
        // locale.
        builder.url("https://api.listings.example" + String.format(Locale.US, "/api/v1/projects/%d/", projectId));
        Request request = builder.build();
        OkHttpClient client = apiClient.client;
        // The call runs asynchronously on OkHttp's dispatcher; the ResultCallback above is handed
        // to CondoDetailCallback, which receives the OkHttp response.
        client.newCall(request).enqueue(new CondoDetailCallback(callback));
    }
    //endregion

    //region Base class override methods
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result under REQUEST_CODE, which the follow button starts when there is no
        // session, triggers a reload so the follow state reflects the new login;
        // invalidateOptionsMenu then asks for the menu to be rebuilt.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                loadProject();
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here: the adapter is attached before loadProject so that
        // notifyDataSetChanged has an adapter to reach, and the spinner is turned on before the
        // requests so their callbacks can turn it off.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_detail);

        // parse data passed in
        String json = getIntent().getStringExtra("sg.dorladex.propertydb.simple_project");
        if (json != null) {
            // Without the extra, simpleProject stays null; the key must match the one written by
            // createIntent.
            simpleProject = GsonProvider.gson().fromJson(json, Project.class);
        }

        // enable action bar back button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow it enables arrives in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // configure recycler view
        recyclerView = findViewById(R.id.condo_detail_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this,recyclerView);



        // The adapter holds no data of its own and reads the activity's fields on every call, so
        // assigning project or items and then notifying is enough to update the list.
        CondoDetailAdapter adapter = new CondoDetailAdapter();
        recyclerView.setAdapter(adapter);

        // configure swipe refresh layout
        swipeRefresh = findViewById(R.id.swipe_refresh);
        // The same colour is passed three times, so the spinner does not cycle through colours.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProject();
            }
        });
        // Shown at once because the first load starts below without a user pull; the detail
        // callbacks clear it.
        swipeRefresh.setRefreshing(true);



        // The trend request is enqueued alongside the detail load. Its result goes to
        // CondoPriceTrendCallback, which holds this activity.
        ApiClient apiClient = ApiClient.getInstance();
        // The trend URL is built through RequestHelper on a fresh Request.Builder, and its
        // response reaches CondoPriceTrendCallback through PriceTrendCallback. Nothing here waits
        // for it, so the trend and detail requests can finish in either order.
        int projectId = this.simpleProject.getId();
        CondoPriceTrendCallback priceTrendCallback = new CondoPriceTrendCallback(this);
        Request request = RequestHelper.build(HttpUrl.get("https://api.homes.example"
                + String.format(Locale.US, "/api/v1/projects/%d/transaction-trends/", projectId)).newBuilder(),
                new Request.Builder());
        OkHttpClient client = apiClient.client;
        client.newCall(request).enqueue(new PriceTrendCallback(priceTrendCallback));

        // Started last, once the adapter and the spinner exist.
        loadProject();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items but still returns true, so the activity reports a menu.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; it finishes this activity instead of building a
        // parent screen, so the user returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            // finish current activity
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    //endregion



    //region Adapter class
    public final class CondoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        //region Helper methods
        // rows after the price trend shift by two when trend data is present
        public final int offsetPosition(int index) {
            // Example: offsetPosition(13) is 13 without trend data and 15 with it, matching the
            // chart row at 3 and the empty row at 4 that getItemCount adds.
            if (transactions == null || transactions.size() == 0) {
                return index;
            } else {
                return index + 2;
            }
        }
        //endregion


        //region RecyclerView.Adapter methods


        @Override
        public final int getItemCount() {
            // No rows are shown until loadProject has succeeded once.
            if (project == null) {
                return 0;
            }

            int count;
            // The fixed rows are positions 0 to 12, or 0 to 14 with trends, and the trailing +1
            // covers the last fixed row, so the total equals offsetPosition(13) + items.size().
            // Example: no trends and 5 items give 12 + 5 + 1 = 18 rows, positions 0 to 17, with
            // items at 13 to 17.
            if (transactions == null || transactions.size() == 0) {
                count = 12 + items.size();
            } else {
                count = 14 + items.size();
            }
            return count + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // Layout without trends: 0 empty, 1 buttons, 2 empty, 3 to 10 attributes, 11 empty, 12
            // map, items from 13. With trends: 3 is the chart, 4 empty, 5 to 12 attributes, 13
            // empty, 14 map, items from 15. Branch order matters, because the chart test must
            // claim position 3 before the attribute test, which also matches 3.
            if (position == 1) {
                return 0; // project follow ship
            } else if (position == 3 && transactions != null && transactions.size() != 0) {
                return 1; // project price trend
            } else if (position == 3 || position == offsetPosition(3) || position == offsetPosition(4) || position == offsetPosition(5) || position == offsetPosition(6) || position == offsetPosition(7) || position == offsetPosition(8) || position == offsetPosition(9) || position == offsetPosition(10)) {
                return 2; // attributes
            } else if (position == offsetPosition(12)) {
                return 3; // project map
            } else if (position < offsetPosition(13) || position >= offsetPosition(13) + items.size()) {
                return 6; // empty view holder
            } else {
                // Example: without trends, position 14 maps to items[1].
                int index = position - offsetPosition(13);
                DetailItem item = items.get(index);
                if (item.isHeader) {
                    return 5; // header view holder
                } else {
                    return 4; // regular view holder
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps each view type code from getItemViewType to one holder class; any other code,
            // including 6, falls to the empty holder.
            RecyclerView.ViewHolder viewHolder;

            LayoutInflater inflater = LayoutInflater.from(CondoDetailActivity.this);
            if (viewType == 0) {
                viewHolder = new ProjectFollowshipViewHolder(inflater, parent);
            } else if (viewType == 1) {
                viewHolder = new ProjectTransactionTrendViewHolder(inflater, parent);
            } else if (viewType == 2) {
                viewHolder = new TextAttributeViewHolder(inflater, parent);
            } else if (viewType == 3) {
                viewHolder = new ListingAddressMapViewHolder(inflater, parent);
            } else if (viewType == 4) {
                viewHolder = new CardViewHolder(inflater, parent);
            } else if (viewType == 5) {
                viewHolder = new HeaderViewHolder(inflater, parent);
            } else {
                viewHolder = new EmptyViewHolder(inflater, parent);
            }

            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position with the same method that chose the holder,
            // so the cast in each branch matches the holder that was created for it.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                ProjectFollowshipViewHolder viewHolder = (ProjectFollowshipViewHolder) holder;
                Button followButton = viewHolder.followButton;
                // The button's look follows the project's current follow flag; it changes when
                // loadProject replaces project and the row is rebound.
                if (project.isFollowing()) {
                    followButton.setText(R.string.project_following);
                    followButton.setTextColor(AppConfig.getInstance().context.getResources().getColor(R.color.colorPrimary));
                    followButton.setBackgroundResource(R.drawable.ic_elralor_following_button_background);
                } else {
                    followButton.setText(R.string.project_follow);
                    followButton.setTextColor(AppConfig.getInstance().context.getResources().getColor(R.color.colorDisabledText));
                    followButton.setBackgroundResource(R.drawable.ic_elralor_follow_button_background);
                }
                if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                    // Only HDB projects relabel this button; other projects keep the label that
                    // the holder's layout gives it.
                    viewHolder.transactionButton.setText(R.string.hdb_resale);
                }
                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listeners read project when clicked, not when bound, so they act on
                        // whatever detail the last reload stored.
                        if (project.isFollowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CondoDetailActivity.this);
                            builder.setTitle(project.getName());
                            builder.setMessage(R.string.project_following_confirm_unfollow);
                            // Unfollowing asks for confirmation first; the Yes button runs
                            // CondoUnfollowClickListener for this activity.
                            builder.setPositiveButton(R.string.yes, new CondoUnfollowClickListener(CondoDetailActivity.this));
                            builder.setNegativeButton(R.string.no, new IgnoreDialogClickListener());
                            builder.show();
                        } else {
                            // Following needs a session. When logged in, the follow request is
                            // sent with CondoFollowCallback; otherwise the account screen opens
                            // under REQUEST_CODE, and a RESULT_OK return reloads the project
                            // through onActivityResult.
                            if (SessionManager.getInstance().isLoggedIn()) {
                                ApiClient.getInstance().followProject(project.getId(), new CondoFollowCallback(CondoDetailActivity.this));
                            } else {
                                startActivityForResult(AccountActivity.createIntent(CondoDetailActivity.this), REQUEST_CODE);
                            }
                        }
                    }
                });
                viewHolder.transactionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The transaction and rental buttons both pass the whole detail as JSON
                        // under one extra key and choose the HDB or condo screen by project type.
                        if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                            Intent intent = new Intent(CondoDetailActivity.this, HDBResaleActivity.class);
                            intent.putExtra("sg.dorladex.propertydb.project", new Gson().toJson(project, Development.class));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CondoDetailActivity.this, CondoTransactionActivity.class);
                            intent.putExtra("sg.dorladex.propertydb.project", new Gson().toJson(project, Development.class));
                            startActivity(intent);
                        }
                    }
                });
                // The same HDB check as the transaction button picks the rental screen.
                viewHolder.rentalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                            Intent intent = new Intent(CondoDetailActivity.this, HDBRentalActivity.class);
                            intent.putExtra("sg.dorladex.propertydb.project", new Gson().toJson(project, Development.class));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CondoDetailActivity.this, CondoRentalActivity.class);
                            intent.putExtra("sg.dorladex.propertydb.project", new Gson().toJson(project, Development.class));
                            startActivity(intent);
                        }
                    }
                });
            } else if (viewType == 1) {
                ProjectTransactionTrendViewHolder viewHolder = (ProjectTransactionTrendViewHolder) holder;
                // The chart is rebuilt from a per-year summary on every bind; the three entry
                // lists are cleared first so a rebind does not add duplicate points.
                if (transactions != null) {
                    // summarize
                    viewHolder.priceEntries.clear();
                    viewHolder.volumeEntries.clear();
                    viewHolder.psfEntries.clear();
                    ArrayList<ScoredItem> yearItems = new ArrayList<>();
                    for (PriceStatSummary transaction : transactions) {
                        ScoredItem yearItem = null;
                        // A linear search for this year's group; each year gets a single group, so
                        // at most one matches.
                        for (ScoredItem item : yearItems) {
                            if (item.year == transaction.getYear()) {
                                yearItem = item;
                            }
                        }

                        // Groups transactions by year, one ScoredItem each.
                        if (yearItem == null) {
                            yearItem = new ScoredItem();
                            yearItem.year = transaction.getYear();
                            // A new group copies the record as it is, so a year with a single
                            // record keeps that record's own psf rather than a recomputed ratio.
                            yearItem.saleCount = transaction.getCount();
                            yearItem.price = transaction.getPrice();
                            yearItem.area = transaction.getArea();
                            yearItem.psf = transaction.getPsf();
                            yearItems.add(yearItem);
                        } else {
                            // Merges a record into its year with count-weighted means. Example: an
                            // existing 2 sales at 1,000,000 over area 1,000, plus 3 sales at
                            // 1,500,000 over area 1,200, give price (2,000,000 + 4,500,000) / 5 =
                            // 1,300,000 and area (2,000 + 3,600) / 5 = 1,120.
                            double averagePrice = yearItem.price * yearItem.saleCount + transaction.getPrice() * transaction.getCount();
                            int totalCount = yearItem.saleCount + transaction.getCount();
                            averagePrice = averagePrice / totalCount;

                            double averageArea = yearItem.area * yearItem.saleCount + transaction.getArea() * transaction.getCount();
                            averageArea = averageArea / (yearItem.saleCount + transaction.getCount());

                            yearItem.saleCount = yearItem.saleCount + transaction.getCount();
                            yearItem.price = averagePrice;
                            yearItem.area = averageArea;
                            // The merged psf is the ratio of the averaged price to the averaged
                            // area, not a mean of the records' psf values; in the example above it
                            // is 1,300,000 / 1,120 ≈ 1,160.71.
                            yearItem.psf = averagePrice / averageArea;
                        }

                    }


                    // sort list
                    Collections.sort(yearItems, new DescendingRecordComparator());

                    // Prepending keeps the first five groups in comparator order but reverses
                    // them: sorted A, B, C, D, E, F yields E, D, C, B, A.
                    ArrayList<ScoredItem> selected = new ArrayList<>();
                    for (ScoredItem item : yearItems) {
                        selected.add(0, item);

                        // Stops at five groups; when there are fewer, all of them are kept.
                        if (selected.size() >= 5) {
                            break;
                        }
                    }
                    yearItems = selected;

                    for (ScoredItem item : yearItems) {
                        // Price is plotted in millions and x as years since 2000, so a 2019 group
                        // averaging 1,300,000 becomes the point (19, 1.3).
                        double priceValue = item.price / 1000000;
                        Entry entry = new Entry(item.year - 2000, (float) priceValue);
                        viewHolder.priceEntries.add(entry);

                        Entry volumeEntry = new Entry(item.year - 2000, item.saleCount);
                        viewHolder.volumeEntries.add(volumeEntry);

                        Entry psfEntry = new Entry(item.year - 2000, (float) item.psf);
                        viewHolder.psfEntries.add(psfEntry);
                    }

                    // When the chart already has data, only its first data set is refilled, with
                    // the list for the selected tab (1 volume, 2 psf, otherwise price). The set,
                    // the chart data and the chart are each notified so the chart recalculates
                    // from the new values.
                    if (viewHolder.lineChart.getData() != null && viewHolder.lineChart.getData().getDataSetCount() > 0) {
                        LineDataSet dataSet = (LineDataSet) viewHolder.lineChart.getData().getDataSetByIndex(0);

                        if (viewHolder.tabLayout.getSelectedTabPosition() == 1) {
                            dataSet.setValues(viewHolder.volumeEntries);
                        } else if (viewHolder.tabLayout.getSelectedTabPosition() == 2) {
                            dataSet.setValues(viewHolder.psfEntries);
                        } else {
                            dataSet.setValues(viewHolder.priceEntries);
                        }

                        dataSet.notifyDataSetChanged();

                        viewHolder.lineChart.getData().notifyDataChanged();
                        viewHolder.lineChart.notifyDataSetChanged();
                    } else {
                        // On the first bind all three series are built with the same styling on
                        // the right axis, differing only in label and value formatter, and are
                        // kept on the holder.
                        int colorPrimary = AppConfig.getInstance().context.getColor(R.color.colorPrimary);
                        viewHolder.priceSeries = new LineDataSet(viewHolder.priceEntries, "Price");
                        viewHolder.priceSeries.setAxisDependency(YAxis.AxisDependency.RIGHT);
                        viewHolder.priceSeries.setColor(colorPrimary);
                        viewHolder.priceSeries.setCircleColor(colorPrimary);
                        viewHolder.priceSeries.setLineWidth(2f);
                        viewHolder.priceSeries.setCircleRadius(3f);
                        viewHolder.priceSeries.setDrawFilled(true);
                        viewHolder.priceSeries.setHighLightColor(Color.rgb(244, 117, 117));
                        viewHolder.priceSeries.setValueFormatter(new KiloMegaLabelFormatter());

                        viewHolder.volumeSeries = new LineDataSet(viewHolder.volumeEntries, "Volume");
                        viewHolder.volumeSeries.setAxisDependency(YAxis.AxisDependency.RIGHT);
                        viewHolder.volumeSeries.setColor(colorPrimary);
                        viewHolder.volumeSeries.setCircleColor(colorPrimary);
                        viewHolder.volumeSeries.setLineWidth(2f);
                        viewHolder.volumeSeries.setCircleRadius(3f);
                        viewHolder.volumeSeries.setDrawFilled(true);
                        viewHolder.volumeSeries.setHighLightColor(Color.rgb(244, 117, 117));
                        viewHolder.volumeSeries.setValueFormatter(new WholeNumberAxisFormatter());

                        viewHolder.psfSeries = new LineDataSet(viewHolder.psfEntries, "PSF");
                        viewHolder.psfSeries.setAxisDependency(YAxis.AxisDependency.RIGHT);
                        viewHolder.psfSeries.setColor(colorPrimary);
                        viewHolder.psfSeries.setCircleColor(colorPrimary);
                        viewHolder.psfSeries.setLineWidth(2f);
                        viewHolder.psfSeries.setCircleRadius(3f);
                        viewHolder.psfSeries.setDrawFilled(true);
                        viewHolder.psfSeries.setHighLightColor(Color.rgb(244, 117, 117));
                        viewHolder.psfSeries.setValueFormatter(new TwoDecimalLabelFormatter());

                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(viewHolder.priceSeries);

                        // Only the price series goes into the chart data, so price is plotted
                        // until the first data set is refilled with another list.
                        LineData data = new LineData(dataSets);
                        viewHolder.lineChart.setData(data);
                    }

                    // Replays a one-second x-axis animation on every bind of the chart row.
                    viewHolder.lineChart.animateX(1000);
                }
            } else if (viewType == 2) {
                TextAttributeViewHolder viewHolder = (TextAttributeViewHolder) holder;
                // These offsetPosition values must match the attribute positions in
                // getItemViewType, or a row would get the attribute type but bind no text.
                if (position == offsetPosition(3)) {
                    viewHolder.bind(getString(R.string.project_name), project.getName());
                } else if (position == offsetPosition(4)) {
                    // The second attribute is the town for HDB projects and the district for all
                    // others.
                    if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                        viewHolder.bind(getString(R.string.project_town), project.getEstate());
                    }
                    else {
                        viewHolder.bind(getString(R.string.project_district), project.getDistrict());
                    }
                } else if (position == offsetPosition(5)) {
                    viewHolder.bind(getString(R.string.project_street), project.getStreet());
                } else if (position == offsetPosition(6)) {
                    viewHolder.bind(getString(R.string.project_postal_code), project.getPostalCode());
                } else if (position == offsetPosition(7)) {
                    viewHolder.bind(getString(R.string.project_developer), project.getDeveloper());
                } else if (position == offsetPosition(8)) {
                    // The int values are converted with Integer.toString, so a 0 is shown as "0".
                    viewHolder.bind(getString(R.string.project_top), Integer.toString(project.getTop()));
                } else if (position == offsetPosition(9)) {
                    viewHolder.bind(getString(R.string.project_tenure), project.getTenureLabel());
                } else if (position == offsetPosition(10)) {
                    viewHolder.bind(getString(R.string.project_units), Integer.toString(project.getUnits()));
                }
            } else if (viewType == 3) {
                // The map is shown in onViewAttachedToWindow, not here.
            } else if (viewType == 4) {
                CardViewHolder viewHolder = (CardViewHolder) holder;
                // index of a non-header entry is the index into the list chosen by type.
                int index = position - offsetPosition(13);
                DetailItem item = items.get(index);
                // Block rows resolve item.index against the HDB or the plain block list with the
                // same project-type check that loadProject used to build them.
                if (item.type == ProjectDetailType.ProjectDetailTypeBlock.getValue()) {
                    if (project.getType() == PropertyType.PropertyTypeHDB.getValue()) {
                        final HdbBlock block = project.getHdbs().get(item.index);
                        // HDB blocks show the block number and street and open their own detail
                        // screen; plain blocks show the address but pass the street to the map
                        // screen.
                        viewHolder.bind(block.getBlkNo(), block.getStreet());
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = HDBDetailActivity.createIntent(CondoDetailActivity.this, block);
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        final Block block = project.getBlocks().get(item.index);
                        viewHolder.bind(block.getBlkNo(), block.getAddress());
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = MapActivity.createIntent(CondoDetailActivity.this, block.getBlkNo(), block.getStreet(), block.getLatitude(), block.getLongitude());
                                startActivity(intent);
                            }
                        });
                    }

                } else if (item.type == ProjectDetailType.ProjectDetailTypeMRT.getValue()) {
                    final Mrt mrt = project.getMrts().get(item.index);
                    // Distances are formatted as whole metres with %d, so 350 becomes "350m".
                    String subtitle = String.format(Locale.US, "%dm", mrt.getDistance());
                    viewHolder.bind(mrt.getName(), subtitle);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MapActivity.createIntent(CondoDetailActivity.this, mrt.getName(), mrt.getName(), mrt.getLatitude(), mrt.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if (item.type == ProjectDetailType.ProjectDetailTypeBusStop.getValue()) {
                    final BusStop busStop = project.getBusStops().get(item.index);
                    StringBuilder builder = new StringBuilder();
                    // Example: 120 with buses 10 and 14 gives "120m (10, 14)"; with no buses the
                    // parentheses are left out and the subtitle is just "120m".
                    builder.append(String.format(Locale.US, "%dm", busStop.getDistance()));
                    if (busStop.getBuses().size() > 0) {
                        builder.append(" (");
                        for (int i = 0; i < busStop.getBuses().size(); i++) {
                            builder.append(busStop.getBuses().get(i));
                            // A separator follows every bus except the last.
                            if (i != busStop.getBuses().size() - 1) {
                                builder.append(", ");
                            }
                        }
                        builder.append(")");
                    }
                    viewHolder.bind(busStop.getName(), builder.toString());
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MapActivity.createIntent(CondoDetailActivity.this, busStop.getName(), busStop.getStreet(), busStop.getLatitude(), busStop.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if (item.type == ProjectDetailType.ProjectDetailTypeSchool.getValue()) {
                    final School school = project.getSchools().get(item.index);
                    String subtitle = String.format(Locale.US, "%dm", school.getDistance());
                    viewHolder.bind(school.getName(), subtitle);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MapActivity.createIntent(CondoDetailActivity.this, school.getName(), school.getAddress(), school.getLatitude(), school.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if (item.type == ProjectDetailType.ProjectDetailTypeSupermarket.getValue()) {
                    final Supermarket supermarket = project.getSupermarkets().get(item.index);
                    String subtitle = String.format(Locale.US, "%dm", supermarket.getDistance());
                    // Supermarkets use their display name both as the row title and as the map
                    // label.
                    viewHolder.bind(supermarket.getDisplayName(), subtitle);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = MapActivity.createIntent(CondoDetailActivity.this, supermarket.getDisplayName(), supermarket.getAddress(), supermarket.getLatitude(), supermarket.getLongitude());
                            startActivity(intent);
                        }
                    });
                }
            } else if (viewType == 5) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

                // Headers use the same position-to-index mapping as cards; their index of -1 is
                // never read, and only the type picks the title.
                int index = position - offsetPosition(13);
                DetailItem item = items.get(index);
                if (item.type == ProjectDetailType.ProjectDetailTypeBlock.getValue()) {
                    viewHolder.bind(getString(R.string.project_blocks));
                } else if (item.type == ProjectDetailType.ProjectDetailTypeMRT.getValue()) {
                    viewHolder.bind(getString(R.string.search_mrt));
                } else if (item.type == ProjectDetailType.ProjectDetailTypeBusStop.getValue()) {
                    viewHolder.bind(getString(R.string.project_bus_stops));
                } else if (item.type == ProjectDetailType.ProjectDetailTypeSchool.getValue()) {
                    viewHolder.bind(getString(R.string.search_school));
                } else if (item.type == ProjectDetailType.ProjectDetailTypeSupermarket.getValue()) {
                    viewHolder.bind(getString(R.string.project_supermarkets));
                }
            }
        }


        @Override
        public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            // Runs on every attach, so a map row scrolled out and back in calls showMap again with
            // the project as it is then; project is non-null here because rows exist only after a
            // successful load.
            if (holder instanceof ListingAddressMapViewHolder) {
                ((ListingAddressMapViewHolder) holder).showMap(CondoDetailActivity.this, project.getName(), project.getLatitude(), project.getLongitude());
            }
        }

        @Override
        public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Adds nothing to the base call; the map row gets no handling when it leaves the
            // window.
            super.onViewDetachedFromWindow(holder);

        }

        //endregion
    }
    //endregion
}
