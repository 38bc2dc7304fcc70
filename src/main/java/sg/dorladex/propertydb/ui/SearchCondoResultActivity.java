/*
 * Shows a paged list of condo projects matching a text query and filter lists passed in as
 * JSON-string extras. onCreate decodes the filters into the list fields, sets up the list and
 * pull-to-refresh, shows the spinner and calls loadCondos. loadCondos fetches from offset 0 and
 * replaces condos. Scrolling to the end sends a next-page request with offset condos.size(),
 * handled by SearchCondoResultCallback and guarded by canLoadMore. The adapter reads condos
 * directly, and tapping a card opens CondoDetailActivity.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import java.util.Collections;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;

import app.estate.Area;
import app.estate.District;
import app.estate.Estate;
import app.estate.Mrt;
import app.estate.Neighbourhood;
import app.estate.Project;
import app.estate.School;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import util.RecyclerViewHelper;

import androidx.appcompat.app.ActionBar;

import viewholder.CardViewHolder;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchCondoResultCallback;

import api.ApiError;
import api.ResultCallback;

import sg.dorladex.propertydb.R;

public class SearchCondoResultActivity extends BaseErrorHandlerActivity {

    /**
     * Passed unchanged to every search request; it is null when the extra is absent.
     */
    public String query;
    /**
     * The filter lists are filled once in onCreate and sent unchanged with both first-page and
     * next-page requests.
     */
    public final ArrayList<Area> areas = new ArrayList<>();
    public final ArrayList<District> districts = new ArrayList<>();
    public final ArrayList<Estate> estates = new ArrayList<>();
    public final ArrayList<Neighbourhood> neighbourhoods = new ArrayList<>();
    public final ArrayList<Mrt> mrts = new ArrayList<>();
    public final ArrayList<School> schools = new ArrayList<>();
    /**
     * Loaded results that the adapter reads directly. The list size also serves as the offset for
     * the next page, so it must only hold rows already returned by the server.
     */
    public final ArrayList<Project> condos = new ArrayList<>();
    /**
     * Cleared when a next-page request starts, so repeated scroll events while it is in flight
     * send no duplicate request.
     */
    public boolean canLoadMore = true;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public static final int defaultOffset = 0;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_condo_result);

        this.query = getIntent().getStringExtra("sg.dorladex.propertydb.query");
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.areas");
            if (result != null) {
                for (String value : result) {
                    Area area = gson.fromJson(value, Area.class);
                    this.areas.add(area);
                }
            }
        }
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.districts");
            if (result != null) {
                for (String value : result) {
                    District district = gson.fromJson(value, District.class);
                    this.districts.add(district);
                }
            }
        }
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.estates");
            if (result != null) {
                for (String value : result) {
                    Estate estate = gson.fromJson(value, Estate.class);
                    this.estates.add(estate);
                }
            }
        }
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.neighbourhoods");
            if (result != null) {
                for (String value : result) {
                    Neighbourhood neighbourhood = gson.fromJson(value, Neighbourhood.class);
                    this.neighbourhoods.add(neighbourhood);
                }
            }
        }
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.mrts");
            if (result != null) {
                for (String value : result) {
                    Mrt mrt = gson.fromJson(value, Mrt.class);
                    this.mrts.add(mrt);
                }
            }
        }
        {
            Gson gson = new Gson();
            List<String> result = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.schools");
            if (result != null) {
                for (String value : result) {
                    School school = gson.fromJson(value, School.class);
                    this.schools.add(school);
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.recyclerView = findViewById(R.id.search_condo_result_recycler_view);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        RecyclerViewHelper.setup(this, this.recyclerView);
        RecyclerView.Adapter adapter = new CondoResultAdapter();
        // With stable ids, getItemId must give each row a unique id that never changes. It uses
        // the project id, so a project must not appear twice in condos.
        adapter.setHasStableIds(true);
        this.recyclerView.setAdapter(adapter);

        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0 and replaces the list rather than
                // appending to it.
                loadCondos();
            }
        });

        // Load the next page once the last item comes into view
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // For example, with 10 children shown, the first visible at position 40 and 50
                    // items in total, 10 + 40 >= 50 triggers a request with offset 50.
                    if (canLoadMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        canLoadMore = false;
                        ApiClient.getInstance().searchProjects(
                                Collections.singletonList("condo"),
                                query,
                                areas,
                                districts,
                                estates,
                                neighbourhoods,
                                mrts,
                                schools,
                                condos.size(),
                                new SearchCondoResultCallback(SearchCondoResultActivity.this));
                    }
                }
            }
        });

        // setRefreshing does not fire the refresh listener, so loadCondos is called explicitly;
        // its callback hides the spinner again.
        this.swipeRefresh.setRefreshing(true);
        loadCondos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final class CondoResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return condos.size();
        }

        @Override
        public long getItemId(int position) {
            // Supplies the project id as the stable id required by setHasStableIds.
            return condos.get(position).getId();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Project condo = condos.get(position);
            CardViewHolder vh = (CardViewHolder) holder;
            vh.bind(condo.getName(), condo.getStreet());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the tapped project; no result is expected back.
                    Intent intent = CondoDetailActivity.createIntent(getOuter(), condo);
                    getOuter().startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchCondoResultActivity.this);
            return new CardViewHolder(inflater, parent);
        }

        final SearchCondoResultActivity getOuter() {
            return SearchCondoResultActivity.this;
        }
    }

    /**
     * Fetches the first page and, on success, replaces the list with it. The data is added as a
     * raw List without checks, so it must hold Project objects for the adapter's reads to work.
     */
    public final void loadCondos() {
        ApiClient.getInstance().searchProjects(
                Collections.singletonList("condo"),
                query,
                areas,
                districts,
                estates,
                neighbourhoods,
                mrts,
                schools,
                defaultOffset,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List result = (List) data;
                        // Clearing before adding makes a refresh drop older pages, and
                        // notifyDataSetChanged redraws every row.
                        condos.clear();
                        condos.addAll(result);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Stops the spinner shown in onCreate or started by a pull gesture.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // On failure the current rows are kept, the spinner is stopped, and the
                        // error goes to the base activity's handleApiError.
                        error.log();
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        handleApiError(error);
                    }
                });
    }
}
