/*
 * Lists HDB projects and HDB blocks near one search point, in two tabs that each have their own
 * RecyclerView, backing list, layout manager and load-more flag. The search point is the MRT
 * station if one is given, else the school, else the raw coordinates from the Intent. Projects
 * load on start, and blocks load the first time their tab is shown. Scrolling to the end of a list
 * requests the next 20 rows at offset equal to the list size, and a pull refresh reloads the
 * visible tab from offset 0. The map menu item opens a map for whichever tab is visible, passing
 * it the rows already loaded.
 */
package sg.dorladex.propertydb.ui;

import androidx.appcompat.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.json.GsonProvider;
import java.util.Collections;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.HdbInitialLoadHandler;
import app.callbacks.HdbPageHandler;
import app.callbacks.NearbyHDBLoadCallback;
import app.estate.HdbBlock;
import app.estate.Mrt;
import app.estate.Project;
import app.estate.School;

import api.ApiError;
import api.ResultCallback;

import sg.dorladex.propertydb.R;

import util.RecyclerViewHelper;

import viewholder.CardViewHolder;

public class NearbyHDBActivity extends BaseErrorHandlerActivity {
    public final ArrayList<Project> projects = new ArrayList<>();
    public final ArrayList<HdbBlock> hdbs = new ArrayList<>();
    public Mrt mrt = null;
    public School school = null;
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Cleared by a scroll listener just before it requests a page, which stops duplicate page
     * requests while one is pending; nothing in this file sets either flag back to true.
     */
    public boolean canLoadMoreProjects = true;
    public boolean canLoadMoreHdbs = true;
    public RecyclerView projectRecycler;
    public RecyclerView hdbRecycler;
    public LinearLayoutManager projectLayoutManager;
    public LinearLayoutManager hdbLayoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public TabLayout tabLayout;

    /**
     * Unlike the condo map's createIntent, this carries no property types or project list; MRT and
     * school extras are written only when non-null.
     */
    public static Intent createIntent(SearchHDBActivity searchHDBActivity, Mrt mrt, School school, double latitude, double longitude) {
        Intent intent = new Intent(searchHDBActivity, NearbyHDBActivity.class);
        final Gson gson = new Gson();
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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nearby_hdb);
        // Absent extras leave mrt and school null, which selects the next fallback in the
        // search-point precedence.
        String mrtJson = getIntent().getStringExtra("sg.dorladex.propertydb.mrt");
        if (mrtJson != null) {
            this.mrt = GsonProvider.gson().fromJson(mrtJson, Mrt.class);
        }
        String schoolJson = getIntent().getStringExtra("sg.dorladex.propertydb.school");
        if (schoolJson != null) {
            this.school = GsonProvider.gson().fromJson(schoolJson, School.class);
        }
        this.latitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.latitude", 0.0d);
        this.longitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.longitude", 0.0d);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.tabLayout = findViewById(R.id.nearby_hdb_tab_layout);
        TabLayout.Tab projectsTab = this.tabLayout.newTab();
        projectsTab.setText(R.string.project_projects);
        this.tabLayout.addTab(projectsTab);
        TabLayout.Tab blocksTab = this.tabLayout.newTab();
        blocksTab.setText(R.string.project_blocks);
        this.tabLayout.addTab(blocksTab);
        // Tab gravity FILL fills the width. The projects tab is selected by default, so its recycler
        // is the one loaded on start.
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.projectRecycler = findViewById(R.id.nearby_hdb_project_recycler_view);
        this.projectLayoutManager = new LinearLayoutManager(this);
        this.projectRecycler.setLayoutManager(this.projectLayoutManager);
        RecyclerViewHelper.setup(this, this.projectRecycler);
        this.hdbRecycler = findViewById(R.id.nearby_hdb_hdb_recycler_view);
        this.hdbLayoutManager = new LinearLayoutManager(this);
        this.hdbRecycler.setLayoutManager(this.hdbLayoutManager);
        RecyclerViewHelper.setup(this, this.hdbRecycler);
        ProjectAdapter projectAdapter = new ProjectAdapter();
        // Stable ids come from each item's getId(), so ids must be unique within a list for
        // RecyclerView to track rows correctly.
        projectAdapter.setHasStableIds(true);
        this.projectRecycler.setAdapter(projectAdapter);
        HdbAdapter hdbAdapter = new HdbAdapter();
        hdbAdapter.setHasStableIds(true);
        this.hdbRecycler.setAdapter(hdbAdapter);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Position 0 is the projects tab, added first above; any other position is treated
                // as the blocks tab.
                if (position == 0) {
                    hdbRecycler.setVisibility(View.GONE);
                    projectRecycler.setVisibility(View.VISIBLE);
                } else {
                    projectRecycler.setVisibility(View.GONE);
                    hdbRecycler.setVisibility(View.VISIBLE);
                    // Blocks are fetched lazily, only while the list is still empty, so switching
                    // tabs back and forth does not refetch them.
                    if (hdbs.size() == 0) {
                        // swipeRefresh is assigned later in onCreate, but this runs only on a tab
                        // change after onCreate has finished.
                        swipeRefresh.setRefreshing(true);
                        loadHdbs(NearbyHDBActivity.this);
                    }
                }

            }
        });
        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads whichever tab is showing,
                // starting again from offset 0.
                if (hdbRecycler.getVisibility() == View.VISIBLE) {
                    loadHdbs(NearbyHDBActivity.this);
                } else {
                    loadProjects();
                }
            }
        });
        this.projectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) {
                    int childCount = projectLayoutManager.getChildCount();
                    int itemCount = projectLayoutManager.getItemCount();
                    int firstVisiblePosition = projectLayoutManager.findFirstVisibleItemPosition();
                    // The condition holds when the last item is on screen, for example 20 items, 8
                    // visible children and first visible position 12 gives 8 + 12 >= 20.
                    if (canLoadMoreProjects && childCount + firstVisiblePosition >= itemCount) {
                        canLoadMoreProjects = false;
                        double lat = latitude;
                        double lng = longitude;

                        if (mrt != null) {
                            lat = mrt.getLatitude();
                            lng = mrt.getLongitude();
                        } else if (school != null) {
                            lat = school.getLatitude();
                            lng = school.getLongitude();
                        }
                        // single-element list of property types
                        ApiClient.getInstance().getNearbyProjects(Collections.singletonList("hdb"), lat, lng, projects.size(), 20, new NearbyHDBLoadCallback(NearbyHDBActivity.this));
                    }
                }
            }
        });
        this.hdbRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int childCount = hdbLayoutManager.getChildCount();
                    int itemCount = hdbLayoutManager.getItemCount();
                    int firstVisiblePosition = hdbLayoutManager.findFirstVisibleItemPosition();
                    if (canLoadMoreHdbs && childCount + firstVisiblePosition >= itemCount) {
                        canLoadMoreHdbs = false;
                        double lat = latitude;
                        double lng = longitude;

                        if (mrt != null) {
                            lat = mrt.getLatitude();
                            lng = mrt.getLongitude();
                        } else if (school != null) {
                            lat = school.getLatitude();
                            lng = school.getLongitude();
                        }

                        // HdbPageHandler handles the next block page; the offset is hdbs.size(),
                        // just as the projects offset is projects.size().
                        ApiClient.getInstance().getNearbyHdbs(lat, lng, hdbs.size(), 20, new HdbPageHandler(NearbyHDBActivity.this));
                    }
                }
            }
        });
        // The spinner is shown before the first load so the user sees progress until onSuccess or
        // onError clears it.
        this.swipeRefresh.setRefreshing(true);
        loadProjects();
    }

    /**
     * Loads only the first 20 projects and replaces the list with them, which also drops any later
     * pages already appended; canLoadMoreProjects is left as it is.
     */
    public final void loadProjects() {
        double lat = latitude;
        double lng = longitude;

        if (mrt != null) {
            lat = mrt.getLatitude();
            lng = mrt.getLongitude();
        } else if (school != null) {
            lat = school.getLatitude();
            lng = school.getLongitude();
        }

        // single-element list of property types
        ApiClient.getInstance().getNearbyProjects(Collections.singletonList("hdb"), lat, lng, 0, 20, new ResultCallback<List<Project>>() {

            @Override
            public void onSuccess(List<Project> result) {
                projects.clear();
                projects.addAll(result);
                // A full data-set refresh is needed because the whole list was replaced, not
                // appended to.
                projectRecycler.getAdapter().notifyDataSetChanged();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                apiError.log();
                // The spinner is stopped before handleApiError, which is inherited from
                // BaseErrorHandlerActivity, so an error never leaves it spinning.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                handleApiError(apiError);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_nearby_hdb, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_item_nearby_map) {
            // The visible recycler decides which tab is current; a visible blocks list opens the
            // block map with the loaded blocks serialized one JSON string each.
            if (hdbRecycler.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(this, NearbyHDBMapActivity.class);
                Gson gson = new Gson();
                if (mrt != null) {
                    intent.putExtra("sg.dorladex.propertydb.mrt", gson.toJson(mrt, Mrt.class));
                }
                if (school != null) {
                    intent.putExtra("sg.dorladex.propertydb.school", gson.toJson(school, School.class));
                }
                intent.putExtra("sg.dorladex.propertydb.latitude", latitude);
                intent.putExtra("sg.dorladex.propertydb.longitude", longitude);
                ArrayList<String> hdbJson = new ArrayList<>();
                for (HdbBlock hdb : hdbs) {
                    hdbJson.add(gson.toJson(hdb, HdbBlock.class));
                }
                intent.putStringArrayListExtra("sg.dorladex.propertydb.hdbs", hdbJson);
                startActivity(intent);
            } else {
                // single-element list of property types
                startActivity(NearbyCondoMapActivity.createIntent(NearbyHDBActivity.this, Collections.singletonList("hdb"), mrt, school, latitude, longitude, projects));
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public long getItemId(int position) {
            // The item id is the project's own id, which is what setHasStableIds(true) in onCreate
            // relies on.
            return projects.get(position).getId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(NearbyHDBActivity.this);
            return new CardViewHolder(inflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final Project project = projects.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            // Locale.US keeps digits ASCII; for example area "Bishan" with distance 350 gives
            // "Bishan (350m)", and %d needs getDistance to return an integral type.
            String subtitle = String.format(Locale.US, "%s (%dm)", project.getArea(), project.getDistance());
            String name = project.getName();
            cardViewHolder.bind(name, subtitle);
            // The listener is replaced on every bind, so a recycled card always opens the project
            // now bound to it.
            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = CondoDetailActivity.createIntent(NearbyHDBActivity.this, project);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return projects.size();
        }
    }

    public final class HdbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public long getItemId(int position) {
            return hdbs.get(position).getId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(NearbyHDBActivity.this);
            return new CardViewHolder(inflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final HdbBlock hdbBlock = hdbs.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            Locale locale = Locale.US;
            // The title is the block number and the street joined by a single space, and the
            // subtitle uses the same area-and-metres form as projects.
            String title = String.format(locale, "%s %s", hdbBlock.getBlkNo(), hdbBlock.getStreet());
            String subtitle = String.format(locale, "%s (%dm)", hdbBlock.getArea(), hdbBlock.getDistance());
            cardViewHolder.bind(title, subtitle);
            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured hdbBlock is final, so the click opens the block bound at this
                    // position, not a later one.
                    Intent intent = HDBDetailActivity.createIntent(NearbyHDBActivity.this, hdbBlock);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return hdbs.size();
        }
    }

    /**
     * Static, but it reads the activity's fields; the search point follows the same MRT, school,
     * raw-coordinates precedence.
     */
    public static void loadHdbs(final NearbyHDBActivity nearbyHDBActivity) {
        double lat;
        double lng;
        if (nearbyHDBActivity.mrt != null) {
            lat = nearbyHDBActivity.mrt.getLatitude();
            lng = nearbyHDBActivity.mrt.getLongitude();
        } else if (nearbyHDBActivity.school != null) {
            lat = nearbyHDBActivity.school.getLatitude();
            lng = nearbyHDBActivity.school.getLongitude();
        } else {
            lat = nearbyHDBActivity.latitude;
            lng = nearbyHDBActivity.longitude;
        }

        // Always starts at offset 0 with 20 rows; HdbInitialLoadHandler receives the first block
        // page.
        ApiClient.getInstance().getNearbyHdbs(lat, lng, 0, 20, new HdbInitialLoadHandler(nearbyHDBActivity));
    }
}
