/*
 * Shows one salesperson as a list of rows: the follow and transactions buttons, a yearly chart
 * when stats exist, and name, agency and registration number. loadSalesperson fires two
 * independent requests, one for the detail and one for the transaction stats, both from onCreate,
 * pull-to-refresh and a return from sign-in. The adapter shows nothing until detail is set. Its
 * row count and row types also depend on whether transactions holds any stats. Following from the
 * button needs a session: when signed out, the button opens sign-in for a result, and a successful
 * return reloads both requests.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import adapter.SalespersonFollowshipViewHolder;
import adapter.SalespersonStatViewHolder;
import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.IgnoreDialogClickListener;
import app.callbacks.SalespersonTransactionStatsCallback;
import app.elralor.adapter.TextAttributeViewHolder;
import app.estate.SalespersonDetail;
import app.estate.Salesperson;
import app.estate.TransactionStat;
import holder.EmptyViewHolder;
import session.SessionManager;
import sg.dorladex.propertydb.R;

/**
 * One salesperson: follow and transaction buttons, their yearly record counts on a chart (all,
 * sales, rentals), and who they are. Rows: 0 spacer, 1 buttons, 2 spacer, 3 chart (when there are
 * stats), then name, agency and registration number.
 */
public class SalespersonDetailActivity extends BaseErrorHandlerActivity {
    /**
     * Marks the sign-in started from the follow button, so onActivityResult knows to reload.
     */
    public static final int REQUEST_CODE = 0;

    public Salesperson salesperson;
    /** The loaded detail; null until it arrives. */
    public SalespersonDetail detail;
    /**
     * Null until the stats arrive. Nothing in this file assigns it; it is only read by hasStats
     * and bindChart.
     */
    public List<TransactionStat> transactions;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * The salesperson travels as JSON, and onCreate reads its id and name straight away, so the
     * extra must be present.
     */
    public static Intent createIntent(Context context, Salesperson salesperson) {
        Intent intent = new Intent(context, SalespersonDetailActivity.class);
        intent.putExtra("sg.dorladex.propertydb.salesperson", new Gson().toJson(salesperson, Salesperson.class));
        return intent;
    }

    /** The detail's arrival: it fills the rows. */
    public final class DetailCallback implements ResultCallback<SalespersonDetail> {
        @Override
        public void onSuccess(SalespersonDetail result) {
            // The spinner stops as soon as the detail arrives, whether or not the stats have come.
            detail = result;
            swipeRefresh.setRefreshing(false);
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onError(ApiError error) {
            swipeRefresh.setRefreshing(false);
            handleApiError(error);
        }
    }

    /**
     * The two requests run independently and may finish in either order. The row count reads both
     * detail and transactions.
     */
    public final void loadSalesperson() {
        ApiClient.getInstance().getSalesperson(salesperson.getId(), new DetailCallback());
        ApiClient.getInstance().getSalespersonTransactionStats(salesperson.getId(), new SalespersonTransactionStatsCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_detail);
        salesperson = new Gson().fromJson(getIntent().getStringExtra("sg.dorladex.propertydb.salesperson"), Salesperson.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(salesperson.getName());
        }
        recyclerView = findViewById(R.id.salesperson_detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailAdapter());
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this::loadSalesperson);
        swipeRefresh.setRefreshing(true);
        loadSalesperson();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from signing in: the follow state is the signed-in user's now.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            loadSalesperson();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasStats() {
        return transactions != null && !transactions.isEmpty();
    }

    public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // With stats there are 7 rows: spacer, buttons, spacer, chart, then the 3 attributes
            // at positions 4 to 6. Without stats there are 6 rows, with the attributes at 3 to 5.
            return detail == null ? 0 : (hasStats() ? 7 : 6);
        }

        /** 0 buttons, 1 chart, 2 attribute, 3 spacer. */
        @Override
        public int getItemViewType(int position) {
            // Example: position 3 is the chart with stats but the name attribute without them.
            // Positions 0 and 2 fall through to spacer.
            if (position == 1) {
                return 0;
            } else if (position == 3 && hasStats()) {
                return 1;
            }
            return position >= 3 ? 2 : 3;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SalespersonDetailActivity.this);
            if (viewType == 0) {
                return new SalespersonFollowshipViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new SalespersonStatViewHolder(inflater, parent);
            } else if (viewType == 2) {
                return new TextAttributeViewHolder(inflater, parent);
            }
            // Spacers and any other type get an empty row.
            return new EmptyViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                bindButtons((SalespersonFollowshipViewHolder) holder);
            } else if (viewType == 1) {
                bindChart((SalespersonStatViewHolder) holder);
            } else if (viewType == 2) {
                // Turns a position into an index for the two arrays below. With stats, position 5
                // gives row 1 (agency); without stats, position 5 gives row 2 (registration
                // number).
                int row = position - (hasStats() ? 4 : 3);
                String[] labels = {getString(R.string.salesperson_name), getString(R.string.salesperson_agency), getString(R.string.salesperson_registration_no)};
                String[] values = {detail.getName(), detail.getAgentName(), detail.getRegistrationNo()};
                ((TextAttributeViewHolder) holder).bind(labels[row], values[row]);
            }
        }
    }

    private void bindButtons(SalespersonFollowshipViewHolder holder) {
        // The label and the click action both follow detail.isFollowing at bind time.
        holder.followButton.setText(detail.isFollowing() ? R.string.project_following : R.string.project_follow);
        holder.followButton.setOnClickListener(view -> {
            // Unfollowing asks first; following needs a signed-in user.
            if (detail.isFollowing()) {
                new AlertDialog.Builder(this)
                        .setTitle(detail.getName())
                        .setMessage(R.string.salesperson_following_confirm_unfollow)
                        .setPositiveButton(R.string.yes, new SalespersonUnfollowClickListener(this))
                        .setNegativeButton(R.string.no, new IgnoreDialogClickListener())
                        .show();
            } else if (SessionManager.getInstance().isLoggedIn()) {
                ApiClient.getInstance().followSalesperson(detail.getId(), new SalespersonFollowCallback(this));
            } else {
                // REQUEST_CODE brings the result back to onActivityResult, which reloads so the
                // follow state matches the new user.
                startActivityForResult(AccountActivity.createIntent(this), REQUEST_CODE);
            }
        });
        // Opens the transactions for the salesperson passed in the intent, not the loaded detail.
        holder.transactionButton.setOnClickListener(view -> startActivity(SalespersonTransactionActivity.createIntent(this, salesperson)));
    }

    /** One point per year (years since 2000): all records, sales and rentals; the tabs switch series. */
    private void bindChart(SalespersonStatViewHolder holder) {
        // Stats for the same year are summed into one point. Two 2019 stats with counts 3 and 5
        // give a single total of 8. The TreeMap also yields the years in ascending order.
        TreeMap<Integer, int[]> years = new TreeMap<>();
        for (TransactionStat stat : transactions) {
            int[] counts = years.computeIfAbsent(stat.getYear(), year -> new int[3]);
            counts[0] += stat.getCount();
            counts[1] += stat.getSale();
            counts[2] += stat.getRental();
        }
        // The holder's entry lists are reused across binds, so they are emptied first to keep a
        // rebind from adding duplicate points.
        holder.totalEntries.clear();
        holder.saleEntries.clear();
        holder.rentalEntries.clear();
        for (Integer year : years.keySet()) {
            int[] counts = years.get(year);
            // x is the year minus 2000, so 2018 is plotted at 18.
            holder.totalEntries.add(new Entry(year - 2000, counts[0]));
            holder.saleEntries.add(new Entry(year - 2000, counts[1]));
            holder.rentalEntries.add(new Entry(year - 2000, counts[2]));
        }
        holder.totalSeries = series(holder.totalEntries, "Total");
        holder.saleSeries = series(holder.saleEntries, "Sale");
        holder.rentalSeries = series(holder.rentalEntries, "Rental");
        ArrayList<ILineDataSet> shown = new ArrayList<>();
        // All three series are kept on the holder, but only the selected tab's one is drawn. Tab 1
        // is sales, tab 2 is rentals, and any other tab is the total.
        int tab = holder.tabLayout.getSelectedTabPosition();
        shown.add(tab == 1 ? holder.saleSeries : tab == 2 ? holder.rentalSeries : holder.totalSeries);
        holder.statChart.setData(new LineData(shown));
        // Forces a redraw so the new data shows at once.
        holder.statChart.invalidate();
    }

    /**
     * The line and its circles share the primary colour, and the highlight gets a fixed RGB
     * colour.
     */
    private LineDataSet series(ArrayList<Entry> entries, String label) {
        LineDataSet series = new LineDataSet(entries, label);
        int colorPrimary = getColor(R.color.colorPrimary);
        series.setColor(colorPrimary);
        series.setCircleColor(colorPrimary);
        series.setHighLightColor(Color.rgb(244, 117, 117));
        return series;
    }
}
