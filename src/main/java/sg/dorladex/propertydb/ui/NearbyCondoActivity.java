/*
 * Shows condo projects around one search point in pages of 20. onCreate reads the property types,
 * the optional MRT station and school (sent as JSON) and the coordinates from the intent. It then
 * calls loadCondos, which fetches the first page and replaces the list. Scrolling to the end asks
 * for the next page, starting at offset condos.size(), through NearbyCondoLoadCallback. The
 * adapter reads straight from condos, and the map menu item passes that same list to
 * NearbyCondoMapActivity.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import app.callbacks.NearbyCondoLoadCallback;
import app.estate.Mrt;
import app.estate.Project;
import app.estate.School;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * Condo projects near an MRT station, a school or a point, nearest first, as NearbyHDBActivity
 * lists HDB ones; the map shows them.
 */
public class NearbyCondoActivity extends BaseErrorHandlerActivity {
    /**
     * The rows the adapter shows. loadCondos replaces its whole content, and its size is the
     * offset of the next page request.
     */
    public final ArrayList<Project> condos = new ArrayList<>();
    /**
     * Cleared before each next-page request, so more scroll events do not send a second request
     * while one is pending. Nothing in this file sets it back to true.
     */
    public boolean hasMore = true;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<String> propertyTypes;
    public Mrt mrt;
    public School school;
    public double latitude;
    public double longitude;

    /**
     * The MRT station and the school go in as JSON and are left out when null. onCreate then reads
     * a missing one back as null, because Gson returns null for a null string. propertyTypes must
     * not be null, since it is copied into a new list.
     */
    public static Intent createIntent(double latitude, double longitude, Context context, List<String> propertyTypes, Mrt mrt, School school) {
        Intent intent = new Intent(context, NearbyCondoActivity.class);
        intent.putStringArrayListExtra("sg.dorladex.propertydb.property_types", new ArrayList<>(propertyTypes));
        Gson gson = new Gson();
        if (mrt != null) {
            intent.putExtra("sg.dorladex.propertydb.mrt", gson.toJson(mrt, Mrt.class));
        }
        if (school != null) {
            intent.putExtra("sg.dorladex.propertydb.school", gson.toJson(school, School.class));
        }
        intent.putExtra("sg.dorladex.propertydb.latitude", latitude);
        intent.putExtra("sg.dorladex.propertydb.longitude", longitude);
        return intent;
    }

    /** The search point: the MRT station, else the school, else the given coordinates. */
    private double[] point() {
        // The MRT station wins even when a school is also given. The raw coordinates are used only
        // when both are null.
        if (mrt != null) {
            return new double[] {mrt.getLatitude(), mrt.getLongitude()};
        } else if (school != null) {
            return new double[] {school.getLatitude(), school.getLongitude()};
        }
        return new double[] {latitude, longitude};
    }

    /**
     * Fetches the first page (offset 0, up to 20) and replaces the list. It backs both the first
     * load and pull-to-refresh.
     */
    public final void loadCondos() {
        double[] at = point();
        ApiClient.getInstance().getNearbyProjects(propertyTypes, at[0], at[1], 0, 20, new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> result) {
                condos.clear();
                condos.addAll(result);
                // The whole list may have changed, so every row is rebound.
                recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(ApiError error) {
                swipeRefresh.setRefreshing(false);
                handleApiError(error);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_condo);
        Gson gson = new Gson();
        Intent intent = getIntent();
        propertyTypes = intent.getStringArrayListExtra("sg.dorladex.propertydb.property_types");
        mrt = gson.fromJson(intent.getStringExtra("sg.dorladex.propertydb.mrt"), Mrt.class);
        school = gson.fromJson(intent.getStringExtra("sg.dorladex.propertydb.school"), School.class);
        // Absent coordinates default to 0; they matter only when neither an MRT station nor a
        // school was passed.
        latitude = intent.getDoubleExtra("sg.dorladex.propertydb.latitude", 0);
        longitude = intent.getDoubleExtra("sg.dorladex.propertydb.longitude", 0);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.nearby_condo_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        CondoAdapter adapter = new CondoAdapter();
        // Item ids come from project ids in getItemId, so each project is expected to appear at
        // most once in condos.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only when scrolling down and the last row is on screen. For example, 8
                // visible rows starting at position 12 of 20 gives 8 + 12 >= 20, so the next page
                // is requested.
                if (dy > 0 && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    hasMore = false;
                    double[] at = point();
                    // The next page starts where the loaded rows end, e.g. offset 20 after the
                    // first page.
                    ApiClient.getInstance().getNearbyProjects(propertyTypes, at[0], at[1], condos.size(), 20, new NearbyCondoLoadCallback(NearbyCondoActivity.this));
                }
            }
        });
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this::loadCondos);
        // setRefreshing does not call the refresh listener, so the spinner is shown by hand and
        // the first load is started directly.
        swipeRefresh.setRefreshing(true);
        loadCondos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_nearby_hdb, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_item_nearby_map) {
            // The map gets the rows already loaded, so it shows exactly what the list shows.
            startActivity(NearbyCondoMapActivity.createIntent(this, propertyTypes, mrt, school, latitude, longitude, condos));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class CondoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(NearbyCondoActivity.this), parent);
        }

        @Override
        public long getItemId(int position) {
            return condos.get(position).getId();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The subtitle reads like "Street name (350m)". Locale.US keeps the digits ASCII
            // whatever the device language.
            Project project = condos.get(position);
            ((CardViewHolder) holder).bind(project.getName(), String.format(Locale.US, "%s (%dm)", project.getStreet(), project.getDistance()));
            holder.itemView.setOnClickListener(view -> startActivity(CondoDetailActivity.createIntent(NearbyCondoActivity.this, project)));
        }

        @Override
        public int getItemCount() {
            return condos.size();
        }
    }
}
