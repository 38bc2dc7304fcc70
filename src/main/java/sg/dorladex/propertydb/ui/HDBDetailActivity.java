/*
 * Shows the details of one HDB block as a single RecyclerView list. The block arrives as JSON in
 * the launching Intent; onCreate decodes it, requests the resale trend and the full detail, and
 * loadDetail stores the detail in hdb and rebuilds detailItems with one entry per amenity header
 * or amenity. The inner adapter works out each row from its position alone, reading hdb,
 * resaleTrends and detailItems, and uses offsetPosition to push later rows down when the trend
 * chart is present. Follow, resale, rental and map taps open other screens; following without a
 * login opens the account screen and reloads the detail after a successful return.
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
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.HdbResaleTrendCallback;
import app.callbacks.CancelDialogListener;
import app.estate.BusStop;
import app.estate.HdbBlock;
import app.estate.HdbDetail;
import app.estate.Mrt;
import app.estate.PriceStat;
import app.estate.School;
import app.estate.Supermarket;
import app.elralor.adapter.ListingAddressMapViewHolder;
import app.elralor.adapter.TextAttributeViewHolder;
import com.ralmevan.geappkit.elralor.ui.MapActivity;
import adapter.HdbResaleTrendViewHolder;
import adapter.ProjectFollowshipViewHolder;
import detail.ProjectDetailType;
import detail.DetailItem;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;
import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import session.SessionManager;
import api.ApiError;
import api.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.dorladex.propertydb.R;

public class HDBDetailActivity extends BaseErrorHandlerActivity {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Request code for the login screen started by followHdb; onActivityResult reloads the detail
     * only for this code together with RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 0;
    /**
     * Summary block decoded from the launch Intent; its id keys both the resale trend request and
     * the detail request, so it must be set before loadDetail runs.
     */
    public HdbBlock block;
    /**
     * Full detail from the API, null until the first successful load; while it is null
     * getItemCount returns 0, so no row binds against a null detail.
     */
    public HdbDetail hdb;

    /**
     * Read by the adapter on every layout pass; null or empty means no chart row and no two-row
     * shift, so every attribute, map and amenity row sits at its base position. The
     * HdbResaleTrendCallback built in onCreate receives this activity.
     */
    public List<PriceStat> resaleTrends = null;

    /**
     * Serializes the block with Gson under the same extra key that onCreate reads back, so the two
     * key strings must stay identical.
     */
    public static Intent createIntent(Context context, HdbBlock hdbBlock) {
        Intent intent = new Intent(context, HDBDetailActivity.class);
        //JSON serialize block
        String json = new Gson().toJson(hdbBlock, HdbBlock.class);
        intent.putExtra("sg.dorladex.propertydb.simple_hdb", json);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdb_detail);
        // If the extra is absent, block stays null.
        String json = getIntent().getStringExtra("sg.dorladex.propertydb.simple_hdb");
        if(json != null) {
            this.block = new Gson().fromJson(json, HdbBlock.class);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.hdb_detail_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        // The adapter takes all its data from this activity's fields instead of holding its own
        // copy, so notifyDataSetChanged after a field update is enough to refresh it.
        recyclerView.setAdapter(new HdbDetailAdapter());

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the detail; the resale trend is requested once, in onCreate.
                loadDetail();
            }
        });
        // Turns the indicator on for the first load; both callbacks in loadDetail turn it off
        // again, on success or on error.
        swipeRefresh.setRefreshing(true);
        ApiClient.getInstance().getHDBResaleTrend(block.getId(), new HdbResaleTrendCallback(this));
        loadDetail();
    }

    /**
     * Row layout without a chart: 0 empty, 1 follow buttons, 2 empty, 3 to 10 attributes, 11
     * empty, 12 map, then detailItems from 13, then one empty row. With a chart, row 3 is the
     * chart, row 4 is empty, and everything from the attributes on moves down by two.
     */
    public final class HdbDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The view type decides which holder cast is valid, so the branches below must match
            // getItemViewType and onCreateViewHolder.
            int type = getItemViewType(position);
            if (type == 0) {
                ProjectFollowshipViewHolder followshipViewHolder = (ProjectFollowshipViewHolder) holder;
                followshipViewHolder.bind(hdb);
                final HDBDetailActivity parent = HDBDetailActivity.this;
                Button followButton = followshipViewHolder.followButton;
                Button transactionButton = followshipViewHolder.transactionButton;
                transactionButton.setText(R.string.hdb_resale);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unfollowing asks for confirmation first, and HDBUnfollowClickListener
                        // handles the yes button. Following goes straight to followHdb, which may
                        // send the user to log in.
                        if (hdb.isFollowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(parent);
                            builder.setTitle(hdb.getBlkNo());
                            builder.setMessage(R.string.hdb_following_confirm_unfollow);
                            builder.setPositiveButton(R.string.yes, new HDBUnfollowClickListener(parent));
                            builder.setNegativeButton(R.string.no, new CancelDialogListener());
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            parent.followHdb();
                        }
                    }
                });
                transactionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resale and rental both hand the current detail object to the next
                        // screen's createIntent.
                        startActivity(HDBResaleActivity.createIntent(parent, hdb));
                    }
                });
                View.OnClickListener rentalClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(HDBRentalActivity.createIntent(parent, hdb));
                    }
                };
                followshipViewHolder.rentalButton.setOnClickListener(rentalClick);
            } else if(type == 1) {
                HdbResaleTrendViewHolder trendViewHolder = (HdbResaleTrendViewHolder) holder;
                // The null check guards the bind, although getItemViewType only returns type 1
                // when this list is non-empty.
                List<PriceStat> resaleTrends = HDBDetailActivity.this.resaleTrends;
                if (resaleTrends != null) {
                    trendViewHolder.bind(resaleTrends);
                }
            } else if(type == 2)  {
                TextAttributeViewHolder textAttributeViewHolder = (TextAttributeViewHolder) holder;
                // Each attribute is matched by its shifted position. For example, the block number
                // is at position 3 without a chart and at 5 with one, because offsetPosition(3)
                // adds two.
                if(position == offsetPosition(3)) {
                    textAttributeViewHolder.bind(getString(R.string.hdb_block), hdb.getBlkNo());
                } else if(position == offsetPosition(4)) {
                    textAttributeViewHolder.bind(getString(R.string.project_street), hdb.getStreet());
                } else if(position == offsetPosition(5)) {
                    textAttributeViewHolder.bind(getString(R.string.project_postal_code), hdb.getPostalCode());
                } else if(position == offsetPosition(6)) {
                    textAttributeViewHolder.bind(getString(R.string.project_project), hdb.getProjectName());
                } else if(position == offsetPosition(7)) {
                    textAttributeViewHolder.bind(getString(R.string.hdb_floor), Integer.toString(hdb.getFloor()));
                } else if(position == offsetPosition(8)) {
                    textAttributeViewHolder.bind(getString(R.string.project_top), hdb.getTop());
                } else if(position == offsetPosition(9)) {
                    textAttributeViewHolder.bind(getString(R.string.project_town), hdb.getTown());
                } else if(position == offsetPosition(10)) {
                    textAttributeViewHolder.bind(getString(R.string.hdb_units), Integer.toString(hdb.getUnits()));
                }
            } else if(type == 3) {
            } else if(type == 4) {
                CardViewHolder cardViewHolder =  (CardViewHolder) holder;
                // Amenity rows start at offsetPosition(13). Without a chart, position 13 maps to
                // detailItems[0]; with a chart, position 15 does.
                int itemPosition = position - offsetPosition(13);
                DetailItem filter = detailItems.get(itemPosition);
                // type holds the amenity category and index the index into that category's
                // list on hdb. Headers use -1 and take the type 5 branch instead.
                if(filter.type == ProjectDetailType.ProjectDetailTypeMRT.getValue()) {
                    // filter.index is the index into hdb's MRT list, as set in loadDetail; every
                    // amenity card opens MapActivity at that item's coordinates.
                    final Mrt mrt = hdb.getMrts().get(filter.index);
                    cardViewHolder.bind(
                            mrt.getName(),
                            String.format(Locale.US, "%dm", mrt.getDistance()));
                    cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = MapActivity.createIntent(
                                    HDBDetailActivity.this,
                                    mrt.getName(),
                                    mrt.getName(),
                                    mrt.getLatitude(),
                                    mrt.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeBusStop.getValue()) {
                    final BusStop busStop = hdb.getBusStops().get(filter.index);
                    // Builds the subtitle from the distance and the bus list. For example, 120
                    // with buses 10 and 14 gives "120m (10, 14)", and an empty bus list gives just
                    // "120m".
                    StringBuilder builder = new StringBuilder();
                    String distance = String.format(Locale.US, "%dm", busStop.getDistance());
                    builder.append(distance);
                    if(busStop.getBuses().size() > 0) {
                        builder.append(" (");
                        for (int i = 0; i < busStop.getBuses().size(); i++) {
                            builder.append(busStop.getBuses().get(i));
                            // The separator goes after every bus except the last, so no trailing
                            // ", " appears.
                            if (i != busStop.getBuses().size() - 1) {
                                builder.append(", ");
                            }
                        }
                        builder.append(")");
                    }
                    cardViewHolder.bind(busStop.getName(), builder.toString());
                    cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the MRT card, which passes its name twice, this card passes
                            // the street as the second text argument.
                            Intent intent = MapActivity.createIntent(
                                    HDBDetailActivity.this,
                                    busStop.getName(),
                                    busStop.getStreet(),
                                    busStop.getLatitude(),
                                    busStop.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeSchool.getValue()) {
                    final School school = hdb.getSchools().get(filter.index);
                    cardViewHolder.bind(
                            school.getName(),
                            String.format(Locale.US, "%dm", school.getDistance()));
                    cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = MapActivity.createIntent(
                                    HDBDetailActivity.this,
                                    school.getName(),
                                    school.getAddress(),
                                    school.getLatitude(),
                                    school.getLongitude());
                            startActivity(intent);
                        }
                    });
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeSupermarket.getValue()) {
                    final Supermarket supermarket = hdb.getSupermarkets().get(filter.index);
                    cardViewHolder.bind(
                            supermarket.getDisplayName(),
                            String.format(Locale.US, "%dm", supermarket.getDistance()));
                    cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = MapActivity.createIntent(
                                    HDBDetailActivity.this,
                                    supermarket.getDisplayName(),
                                    supermarket.getAddress(),
                                    supermarket.getLatitude(),
                                    supermarket.getLongitude());
                            startActivity(intent);
                        }
                    });
                }
            } else if(type == 5) {
                // Headers bind only a localized category title; their index of -1 is never used to
                // read a list.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Same index mapping as type 4. These entries are the category headers (isHeader
                // == true).
                int itemPosition = position - offsetPosition(13);
                DetailItem filter = detailItems.get(itemPosition);
                if(filter.type == ProjectDetailType.ProjectDetailTypeMRT.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_mrt));
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeBusStop.getValue()) {
                    headerViewHolder.bind(getString(R.string.project_bus_stops));
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeSchool.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_school));
                } else if(filter.type == ProjectDetailType.ProjectDetailTypeSupermarket.getValue()) {
                    headerViewHolder.bind(getString(R.string.project_supermarkets));
                }
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // Only rows 1 and 3 are fixed; all other rows are tested against shifted positions.
            if(position == 1) {
                return 0;
            }
            if(position == 3) {
                // Row 3 is the chart when trends exist; otherwise it is the first attribute row,
                // type 2.
                return (resaleTrends == null || resaleTrends.size() == 0) ? 2 : 1;
            }
            // The eight attribute rows, in the same order as the branches in onBindViewHolder.
            if (
                position == offsetPosition(3) ||
                position == offsetPosition(4) ||
                position == offsetPosition(5) ||
                position == offsetPosition(6) ||
                position == offsetPosition(7) ||
                position == offsetPosition(8) ||
                position == offsetPosition(9) ||
                position == offsetPosition(10)
                ) {
                return 2;
            } else if(position == offsetPosition(12)) {
                // The map row sits at offsetPosition(12): 12 without a chart, 14 with one.
                return 3;
            } else if(position >= offsetPosition(13) && position < detailItems.size() + offsetPosition(13)) {
                // Checks that the position falls inside the detailItems range before indexing, so
                // the trailing row is not read as an amenity.
                int itemPosition = position - offsetPosition(13);
                // isHeader marks a category header. The other entries are individual amenities.
                if (detailItems.get(itemPosition).isHeader) {
                    return 5;
                } else {
                    return 4;
                }
            }
            // Type 6 covers the spacer rows: 0, 2, offsetPosition(11), row 4 when a chart is
            // shown, and the last row.
            return 6;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(HDBDetailActivity.this);
            // The view type numbers must match those returned by getItemViewType, and any unknown
            // type gets an EmptyViewHolder.
            if (viewType == 0) {
                return new ProjectFollowshipViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new HdbResaleTrendViewHolder(inflater, parent);
            } else if (viewType == 2) {
                return new TextAttributeViewHolder(inflater, parent);
            } else if (viewType == 3) {
                return new ListingAddressMapViewHolder(inflater, parent);
            } else if (viewType == 4) {
                return new CardViewHolder(inflater, parent);
            } else if (viewType == 5) {
                return new HeaderViewHolder(inflater, parent);
            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        @Override
        public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The map row has nothing to bind; it gets the block number and the block's
            // coordinates here, each time it is attached to the window.
            if(holder instanceof ListingAddressMapViewHolder) {
                ListingAddressMapViewHolder addressMapViewHolder = (ListingAddressMapViewHolder) holder;
                addressMapViewHolder.showMap(HDBDetailActivity.this, hdb.getBlkNo(), hdb.getLatitude(), hdb.getLongitude());
            }
        }

        @Override
        public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public final int getItemCount() {
            int total = 0;
            // No rows are reported until the detail has loaded, so only hdb being set gates the
            // whole list.
            if (hdb == null) {
                return 0;
            }
            if (resaleTrends == null || resaleTrends.size() == 0) {
                // Thirteen fixed rows, the amenity rows and one trailing spacer. For example, 5
                // detail items give 19 rows, and with a chart the count becomes 21.
                total = 13 + detailItems.size() + 1;
            } else {
                total = 15 + detailItems.size() + 1;
            }
            return total;
        }

        // Positions after the trend chart shift by two when resale trends are shown
        public final int offsetPosition(int position) {
            // For example, offsetPosition(13) is 13 without trends and 15 with them. Both
            // getItemCount and this method must test the same condition, or rows would be
            // miscounted.
            if (resaleTrends == null || resaleTrends.size() == 0) {
                return position;
            } else {
                return position + 2;
            }
        }
    }

    /**
     * Fetches the full detail for block's id. On success it replaces hdb and detailItems together
     * before notifying the adapter, because both the row count and the row types depend on them.
     */
    public final void loadDetail() {
        final HDBDetailActivity parent = this;
        ApiClient.getInstance().getHDB(block.getId(), new ResultCallback<HdbDetail>() {
            @Override
            public void onSuccess(HdbDetail result) {
                parent.hdb = result;
                // Cleared first so that a refresh or a reload after login rebuilds the list
                // instead of appending duplicates.
                detailItems.clear();
                // Each non-empty category adds a header entry (index -1) followed by one entry
                // per item, with index as its index. Example: 2 MRTs and 1 school give MRT
                // header, MRT 0, MRT 1, school header, school 0. An empty category adds nothing,
                // not even a header.
                if(parent.hdb.getMrts().size() > 0) {
                    DetailItem filter = new DetailItem();
                    filter.type = ProjectDetailType.ProjectDetailTypeMRT.getValue();
                    filter.isHeader = true;
                    filter.index = -1;
                    detailItems.add(filter);
                    for(int i = 0; i < parent.hdb.getMrts().size(); i++) {
                        filter = new DetailItem();
                        filter.type = ProjectDetailType.ProjectDetailTypeMRT.getValue();
                        filter.isHeader = false;
                        filter.index = i;
                        detailItems.add(filter);
                    }
                }
                if(parent.hdb.getBusStops().size() > 0) {
                    DetailItem filter = new DetailItem();
                    filter.type = ProjectDetailType.ProjectDetailTypeBusStop.getValue();
                    filter.isHeader = true;
                    filter.index = -1;
                    detailItems.add(filter);
                    for(int i = 0; i < parent.hdb.getBusStops().size(); i++) {
                        filter = new DetailItem();
                        filter.type = ProjectDetailType.ProjectDetailTypeBusStop.getValue();
                        filter.isHeader = false;
                        filter.index = i;
                        detailItems.add(filter);
                    }
                }
                if(parent.hdb.getSchools().size() > 0) {
                    DetailItem filter = new DetailItem();
                    filter.type = ProjectDetailType.ProjectDetailTypeSchool.getValue();
                    filter.isHeader = true;
                    filter.index = -1;
                    detailItems.add(filter);
                    for(int i = 0; i < parent.hdb.getSchools().size(); i++) {
                        filter = new DetailItem();
                        filter.type = ProjectDetailType.ProjectDetailTypeSchool.getValue();
                        filter.isHeader = false;
                        filter.index = i;
                        detailItems.add(filter);
                    }
                }
                if(parent.hdb.getSupermarkets().size() > 0) {
                    DetailItem filter = new DetailItem();
                    filter.type = ProjectDetailType.ProjectDetailTypeSupermarket.getValue();
                    filter.isHeader = true;
                    filter.index = -1;
                    detailItems.add(filter);
                    for (int i = 0; i < parent.hdb.getSupermarkets().size(); i++) {
                        filter = new DetailItem();
                        filter.type = ProjectDetailType.ProjectDetailTypeSupermarket.getValue();
                        filter.isHeader = false;
                        filter.index = i;
                        detailItems.add(filter);
                    }
                }
                // Notifies once, after hdb and the whole detailItems list are rebuilt, so the
                // adapter never sees them out of step.
                recyclerView.getAdapter().notifyDataSetChanged();
                //hide swipe refresh indicator after load
                if(swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
            @Override
            public void onError(ApiError error) {
                // On error, hdb and detailItems keep their previous values, so a failed refresh
                // leaves the last list on screen, and handleApiError from the base class reports
                // the error.
                error.log();
                if(swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                handleApiError(error);
            }
        });
    }

    public final void followHdb() {
        if (SessionManager.getInstance().isLoggedIn()) {
            // Logged-in users follow via the API, and HDBFollowCallback receives this activity.
            ApiClient.getInstance().followHdb(hdb.getId(), new HDBFollowCallback(this));
        } else {
            // Users who are not logged in go to the account screen first. Its result returns to
            // onActivityResult under REQUEST_LOGIN, and the follow is not retried automatically.
            startActivityForResult(AccountActivity.createIntent(this), REQUEST_LOGIN);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOGIN) {
            // Reloads so the detail reflects the new session, and invalidates the menu so
            // onCreateOptionsMenu runs again.
            loadDetail();
            invalidateOptionsMenu();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu holds no entries of its own.
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow enabled in onCreate closes this screen rather than navigating
            // elsewhere.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flat list of amenity headers and items shared between loadDetail, which rebuilds it, and the
     * adapter, which maps rows from offsetPosition(13) onward onto it.
     */
    public final ArrayList<DetailItem> detailItems = new ArrayList<>();
}
