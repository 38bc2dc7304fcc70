/*
 * An Android screen that runs an HDB search and shows the results in two tabs, projects and
 * blocks, each with its own RecyclerView and adapter. It reads a query string and six filter lists
 * (areas, districts, estates, neighbourhoods, MRT stations, schools) from the launching Intent,
 * each filter item stored as a JSON string and decoded with Gson. Projects load as soon as the
 * screen is created; blocks load only when their tab is first shown with an empty list.
 * Pull-to-refresh reloads whichever list is visible, and scrolling to the end requests the next
 * page, using the current list size as the offset. The lists and paging flags are public fields
 * because the callback objects are handed the activity itself.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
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
import app.callbacks.SearchHDBProjectAppendCallback;
import app.callbacks.SearchHDBBlockRefreshCallback;
import app.callbacks.SearchHDBBlockAppendCallback;
import viewholder.CardViewHolder;
import app.estate.Area;
import app.estate.District;
import app.estate.Estate;
import app.estate.HdbBlock;
import app.estate.Mrt;
import app.estate.Neighbourhood;
import app.estate.Project;
import app.estate.School;
import api.ApiError;
import api.ResultCallback;
import util.RecyclerViewHelper;

import sg.dorladex.propertydb.R;

public class SearchHDBResultActivity extends BaseErrorHandlerActivity {
    /**
     * The filter lists are filled once in onCreate and passed unchanged to every search, first
     * page and later pages alike, so all pages of a list share the same filters.
     */
    public final ArrayList<Area> areas = new ArrayList<>();
    public final ArrayList<District> districts = new ArrayList<>();
    public final ArrayList<Estate> estates = new ArrayList<>();
    public final ArrayList<Neighbourhood> neighbourhoods = new ArrayList<>();
    public final ArrayList<Mrt> mrts = new ArrayList<>();
    public final ArrayList<School> schools = new ArrayList<>();
    /**
     * The two adapters read projects and blocks directly. Each list's size also serves as the
     * offset for its next page request.
     */
    public final ArrayList<Project> projects = new ArrayList<>();
    public final ArrayList<HdbBlock> blocks = new ArrayList<>();
    public String query;
    public TabLayout tabLayout;
    public RecyclerView projectRecyclerView;
    public RecyclerView blockRecyclerView;
    public LinearLayoutManager projectLayoutManager;
    public LinearLayoutManager blockLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The paging flags start true and are set false just before a page request, so later scroll
     * events cannot fire a duplicate request. Nothing in this class sets them true again.
     */
    public boolean canLoadMoreProjects = true;
    public boolean canLoadMoreBlocks = true;

    /**
     * Adapter backed by the activity's blocks list. With stable ids enabled in onCreate, each
     * block's id should be unique within the list.
     */
    public final class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SearchHDBResultActivity getActivity() {
            return SearchHDBResultActivity.this;
        }

        @Override
        public final int getItemCount() {
            return getActivity().blocks.size();
        }

        @Override
        public final long getItemId(int position) {
            // RecyclerView uses this id to match rows across notifyDataSetChanged when stable ids
            // are on.
            return getActivity().blocks.get(position).getId();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final HdbBlock block = getActivity().blocks.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            // The title joins block number and street with a space, so "123" and "Main Rd" give
            // "123 Main Rd"; the subtitle is the project name.
            cardViewHolder.bind(String.format(Locale.US, "%s %s", block.getBlkNo(), block.getStreet()), block.getProjectName());
            // The listener is replaced on every bind because row views are recycled. The captured
            // block makes a click open the item the row shows now, not one it showed earlier.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = HDBDetailActivity.createIntent(BlockAdapter.this.getActivity(), block);
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both adapters build the same CardViewHolder from the activity's context and ignore
            // viewType.
            LayoutInflater layoutInflater = LayoutInflater.from(SearchHDBResultActivity.this);
            return new CardViewHolder(layoutInflater, parent);
        }
    }

    /**
     * The same pattern over the projects list. A click opens the project through
     * CondoDetailActivity.createIntent.
     */
    public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SearchHDBResultActivity getActivity() {
            return SearchHDBResultActivity.this;
        }

        @Override
        public final int getItemCount() {
            return getActivity().projects.size();
        }

        @Override
        public final long getItemId(int position) {
            return getActivity().projects.get(position).getId();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final Project project = getActivity().projects.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            // The project name is the title and its street the subtitle.
            cardViewHolder.bind(project.getName(), project.getStreet());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = CondoDetailActivity.createIntent(ProjectAdapter.this.getActivity(), project);
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(SearchHDBResultActivity.this);
            return new CardViewHolder(layoutInflater, parent);
        }
    }

    /**
     * Requests the first block page (offset 0) with the current query and filters. The response is
     * handled by SearchHDBBlockRefreshCallback, which receives the activity. Both the tab listener
     * and the refresh listener call this.
     */
    public static void loadBlocks(SearchHDBResultActivity activity) {
        ApiClient.getInstance().searchHdbs(activity.query, activity.areas, activity.districts, activity.estates, activity.neighbourhoods, activity.mrts, activity.schools, 0, new SearchHDBBlockRefreshCallback(activity));
    }

    /**
     * Requests the first project page at offset 0. On success the whole list is replaced, so a
     * refresh drops any pages appended by scrolling.
     */
    public final void loadProjects() {
        ApiClient apiClient = ApiClient.getInstance();
        // single-element list of property types
        apiClient.searchProjects(Collections.singletonList("hdb"), this.query, this.areas, this.districts, this.estates, this.neighbourhoods, this.mrts, this.schools, 0, new ResultCallback<List<Project>>() {
            @Override
            public final void onSuccess(List<Project> result) {
                // Clearing before adding keeps a refresh from duplicating rows that are already
                // shown.
                projects.clear();
                projects.addAll(result);
                // The whole list has changed, so a full notify is used rather than ranged updates.
                projectRecyclerView.getAdapter().notifyDataSetChanged();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public final void onError(ApiError error) {
                // On error the current list stays as it is. The spinner is stopped before the
                // error goes to the base class's handleApiError.
                error.log();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                handleApiError(error);
            }
        });
    }

    /**
     * The order of steps is: decode extras, build tabs and lists, attach adapters and listeners,
     * then start the first load. The tab listener uses swipeRefreshLayout, which is assigned
     * further down; that works only because the listener runs later, on a tab change.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        setContentView(R.layout.activity_search_hdb_result);
        // If the extra is absent, query is null and is passed on as null.
        this.query = getIntent().getStringExtra("sg.dorladex.propertydb.query");
        // Each filter extra is an ArrayList of JSON strings, one per object. A missing extra
        // leaves that list empty, while a malformed string makes Gson throw and onCreate fails.
        List<String> areasJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.areas");
        if (areasJSON != null) {
            for (String areaJSON : areasJSON) {
                Area area = gson.fromJson(areaJSON, Area.class);
                this.areas.add(area);
            }
        }
        List<String> districtsJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.districts");
        if (districtsJSON != null) {
            for (String districtJSON : districtsJSON) {
                District district = gson.fromJson(districtJSON, District.class);
                this.districts.add(district);
            }
        }
        List<String> estatesJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.estates");
        if (estatesJSON != null) {
            for (String estateJSON : estatesJSON) {
                Estate estate = gson.fromJson(estateJSON, Estate.class);
                this.estates.add(estate);
            }
        }
        List<String> neighbourhoodsJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.neighbourhoods");
        if (neighbourhoodsJSON != null) {
            for (String neighbourhoodJSON : neighbourhoodsJSON) {
                Neighbourhood neighbourhood = gson.fromJson(neighbourhoodJSON, Neighbourhood.class);
                this.neighbourhoods.add(neighbourhood);
            }
        }
        List<String> mrtsJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.mrts");
        if (mrtsJSON != null) {
            for (String mrtJSON : mrtsJSON) {
                Mrt mrt = gson.fromJson(mrtJSON, Mrt.class);
                this.mrts.add(mrt);
            }
        }
        List<String> schoolsJSON = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.schools");
        if (schoolsJSON != null) {
            for (String schoolJSON : schoolsJSON) {
                School school = gson.fromJson(schoolJSON, School.class);
                this.schools.add(school);
            }
        }
        // The up arrow enabled here is handled in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.tabLayout = findViewById(R.id.search_hdb_result_tab_layout);
        // Tab order matters: the selection listener treats position 0 as projects and any other
        // position as blocks.
        TabLayout.Tab projectsTab = this.tabLayout.newTab();
        projectsTab.setText(R.string.project_projects);
        this.tabLayout.addTab(projectsTab);
        TabLayout.Tab blocksTab = this.tabLayout.newTab();
        blocksTab.setText(R.string.project_blocks);
        this.tabLayout.addTab(blocksTab);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.projectRecyclerView = findViewById(R.id.search_hdb_result_project_recycler_view);
        this.projectLayoutManager = new LinearLayoutManager(this);
        this.projectRecyclerView.setLayoutManager(this.projectLayoutManager);
        RecyclerViewHelper.setup(this, this.projectRecyclerView);
        this.blockRecyclerView = findViewById(R.id.search_hdb_result_hdb_recycler_view);
        this.blockLayoutManager = new LinearLayoutManager(this);
        this.blockRecyclerView.setLayoutManager(this.blockLayoutManager);
        RecyclerViewHelper.setup(this, this.blockRecyclerView);
        ProjectAdapter projectAdapter = new ProjectAdapter();
        // Stable ids take their values from each adapter's getItemId.
        projectAdapter.setHasStableIds(true);
        this.projectRecyclerView.setAdapter(projectAdapter);
        BlockAdapter blockAdapter = new BlockAdapter();
        blockAdapter.setHasStableIds(true);
        this.blockRecyclerView.setAdapter(blockAdapter);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // Only one list is shown at a time, and the refresh handler relies on this to
                    // decide which list to reload.
                    blockRecyclerView.setVisibility(View.GONE);
                    projectRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                projectRecyclerView.setVisibility(View.GONE);
                blockRecyclerView.setVisibility(View.VISIBLE);
                // Blocks are fetched lazily. If a search returns no blocks, the request is
                // repeated on every later selection of this tab.
                if (blocks.size() == 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    SearchHDBResultActivity.loadBlocks(SearchHDBResultActivity.this);
                }
            }
        });
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so the spinner keeps a single colour throughout.
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Block-list visibility decides which list reloads; the project list is the
                // fallback.
                if (blockRecyclerView.getVisibility() == View.VISIBLE) {
                    SearchHDBResultActivity.loadBlocks(SearchHDBResultActivity.this);
                } else {
                    SearchHDBResultActivity.this.loadProjects();
                }
            }
        });
        // load the next page once the end of the list is visible
        this.projectRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = projectLayoutManager.getChildCount();
                    int totalItemCount = projectLayoutManager.getItemCount();
                    int firstVisibleItemPosition = projectLayoutManager.findFirstVisibleItemPosition();
                    // Example: with 10 children, the first visible at 40 and 50 items in total,
                    // the sum is 50. That is not below 50, so a page is requested at offset
                    // projects.size() = 50. With the first visible at 30, the sum is 40 and the
                    // method returns.
                    int lastVisibleItemPosition = firstVisibleItemPosition + visibleItemCount;
                    if (!canLoadMoreProjects || lastVisibleItemPosition < totalItemCount) {
                        return;
                    }
                    // The flag is cleared before the request so that further scroll events while
                    // it is in flight return early.
                    canLoadMoreProjects = false;
                    ApiClient apiClient = ApiClient.getInstance();
                    // The append request uses the same filters and property type as loadProjects,
                    // but its offset is the current list length.
                    apiClient.searchProjects(Collections.singletonList("hdb"), query, areas, districts, estates, neighbourhoods, mrts, schools, projects.size(), new SearchHDBProjectAppendCallback(SearchHDBResultActivity.this));
                }
            }
        });
        this.blockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = blockLayoutManager.getChildCount();
                    int totalItemCount = blockLayoutManager.getItemCount();
                    int firstVisibleItemPosition = blockLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = firstVisibleItemPosition + visibleItemCount;
                    // The same end-of-list test as for projects, gated by canLoadMoreBlocks.
                    if (!canLoadMoreBlocks || lastVisibleItemPosition < totalItemCount) {
                        return;
                    }
                    canLoadMoreBlocks = false;
                    // The next block page starts at blocks.size(), and
                    // SearchHDBBlockAppendCallback handles the response.
                    ApiClient.getInstance().searchHdbs(query, areas, districts, estates, neighbourhoods, mrts, schools, blocks.size(), new SearchHDBBlockAppendCallback(SearchHDBResultActivity.this));
                }
            }
        });
        // The spinner is shown before the first load, and loadProjects' callbacks turn it off on
        // success or error.
        this.swipeRefreshLayout.setRefreshing(true);
        loadProjects();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so only the up arrow appears in the bar.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow; finishing returns to the screen that launched this search.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
