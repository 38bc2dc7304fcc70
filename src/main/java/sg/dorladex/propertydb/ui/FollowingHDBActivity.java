/*
 * Shows the HDB projects and blocks the user follows in two tabs, each with its own list,
 * RecyclerView, layout manager and canLoadMore flag; the selected tab decides which RecyclerView
 * is visible. Projects load at start through loadProjects, which replaces the list in place;
 * blocks load through FollowingHdbRefreshCallback the first time the blocks tab is selected while
 * the block list is empty. One SwipeRefreshLayout serves both tabs, and a pull reloads whichever
 * list is visible. Scrolling either list to its end appends from an offset equal to that list's
 * size through its own append callback, which receives the activity.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.FollowingHdbAppendCallback;
import app.callbacks.FollowingHdbProjectAppendCallback;
import app.callbacks.FollowingHdbRefreshCallback;
import app.estate.HdbBlock;
import app.estate.Project;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * The HDB projects and blocks the user follows, in two tabs, from the profile; the blocks load when
 * their tab is first shown. A row opens the project or the block.
 */
public class FollowingHDBActivity extends BaseErrorHandlerActivity {
    /**
     * Followed projects of kind "hdb"; the size is the next page offset for the projects tab.
     */
    public final ArrayList<Project> projects = new ArrayList<>();
    /**
     * Followed blocks; empty until the blocks tab is first selected.
     */
    public final ArrayList<HdbBlock> blocks = new ArrayList<>();
    /**
     * Gates further project page requests; this class only ever clears it.
     */
    public boolean canLoadMoreProjects = true;
    /**
     * Gates further block page requests; this class only ever clears it.
     */
    public boolean canLoadMoreBlocks = true;
    public TabLayout tabLayout;
    public RecyclerView projectRecyclerView;
    public RecyclerView blockRecyclerView;
    public LinearLayoutManager projectLayoutManager;
    public LinearLayoutManager blockLayoutManager;
    public SwipeRefreshLayout refreshLayout;

    /**
     * First page of projects, replacing the list and stopping the shared spinner on either
     * outcome.
     */
    public final void loadProjects() {
        ApiClient.getInstance().getFollowedProjects(List.of("hdb"), 0, new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> result) {
                projects.clear();
                projects.addAll(result);
                projectRecyclerView.getAdapter().notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.setRefreshing(false);
                handleApiError(error);
            }
        });
    }

    /**
     * Unlike loadProjects, the reply is handled by a callback given the activity, so replacing the
     * block list and stopping the spinner happen there.
     */
    public final void loadBlocks() {
        ApiClient.getInstance().getFollowedHdbs(0, new FollowingHdbRefreshCallback(this));
    }

    /** Whether a downward scroll has reached the end of a list. */
    private static boolean atEnd(LinearLayoutManager layoutManager, int dy) {
        // Example: 4 visible rows from position 6 with 10 items gives 4 + 6 >= 10, so the end is
        // reached; a zero or upward dy never counts.
        return dy > 0 && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_hdb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tabLayout = findViewById(R.id.following_hdb_tab_layout);
        // Tab order matters: position 0 is projects and position 1 is blocks, which onTabSelected
        // relies on.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.project_projects));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.project_blocks));

        projectRecyclerView = findViewById(R.id.following_hdb_project_recycler_view);
        projectLayoutManager = new LinearLayoutManager(this);
        projectRecyclerView.setLayoutManager(projectLayoutManager);
        RecyclerViewHelper.setup(this, projectRecyclerView);
        projectRecyclerView.setAdapter(new ProjectAdapter());
        projectRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Each list checks its own flag, so a pending project page does not block block
                // paging or the other way round.
                if (canLoadMoreProjects && atEnd(projectLayoutManager, dy)) {
                    canLoadMoreProjects = false;
                    // Appends projects of kind "hdb" from offset projects.size().
                    ApiClient.getInstance().getFollowedProjects(List.of("hdb"), projects.size(), new FollowingHdbProjectAppendCallback(FollowingHDBActivity.this));
                }
            }
        });

        blockRecyclerView = findViewById(R.id.following_hdb_hdb_recycler_view);
        blockLayoutManager = new LinearLayoutManager(this);
        blockRecyclerView.setLayoutManager(blockLayoutManager);
        RecyclerViewHelper.setup(this, blockRecyclerView);
        blockRecyclerView.setAdapter(new BlockAdapter());
        blockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (canLoadMoreBlocks && atEnd(blockLayoutManager, dy)) {
                    canLoadMoreBlocks = false;
                    // Appends blocks from offset blocks.size().
                    ApiClient.getInstance().getFollowedHdbs(blocks.size(), new FollowingHdbAppendCallback(FollowingHDBActivity.this));
                }
            }
        });

        // Attached after both tabs exist, so the automatic selection of the first tab added does
        // not call it and does not start a block load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean showBlocks = tab.getPosition() == 1;
                projectRecyclerView.setVisibility(showBlocks ? View.GONE : View.VISIBLE);
                blockRecyclerView.setVisibility(showBlocks ? View.VISIBLE : View.GONE);
                // Blocks are fetched only while the list is empty; switching tabs back and forth
                // does not refetch. If the user follows no blocks, every selection of the tab
                // fetches again.
                if (showBlocks && blocks.isEmpty()) {
                    // A programmatic load does not trigger the refresh listener, so the spinner is
                    // switched on here.
                    refreshLayout.setRefreshing(true);
                    loadBlocks();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(() -> {
            // Visibility, set by the tab listener, is the only state that tells which list is
            // showing.
            if (blockRecyclerView.getVisibility() == View.VISIBLE) {
                loadBlocks();
            } else {
                loadProjects();
            }
        });
        // Projects are the tab shown at start, so only they load here.
        refreshLayout.setRefreshing(true);
        loadProjects();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(FollowingHDBActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Project project = projects.get(position);
            ((CardViewHolder) holder).bind(project.getName(), project.getStreet());
            // Projects from this tab open the same detail screen as the condo list.
            holder.itemView.setOnClickListener(view -> startActivity(CondoDetailActivity.createIntent(FollowingHDBActivity.this, project)));
        }

        @Override
        public int getItemCount() {
            return projects.size();
        }
    }

    public final class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(FollowingHDBActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The title joins the block number and street with a space, formatted with Locale.US
            // so that it does not depend on the device locale; the project name is the subtitle.
            HdbBlock block = blocks.get(position);
            ((CardViewHolder) holder).bind(String.format(Locale.US, "%s %s", block.getBlkNo(), block.getStreet()), block.getProjectName());
            // Blocks open the HDB detail screen with the block captured at bind time.
            holder.itemView.setOnClickListener(view -> startActivity(HDBDetailActivity.createIntent(FollowingHDBActivity.this, block)));
        }

        @Override
        public int getItemCount() {
            return blocks.size();
        }
    }
}
