/*
 * Shows the condo projects the user follows, held in condos and read directly by CondoAdapter.
 * loadCondos requests the first page for kind "condo" at offset 0, replaces the list and stops the
 * spinner; it runs on start and on each pull to refresh. Scrolling to the end asks for more from
 * offset condos.size() through FollowingCondoCallback, which receives the activity. canLoadMore
 * blocks further page requests until it is set to true again; this class only ever clears it.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.FollowingCondoCallback;
import app.estate.Project;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * The condo projects the user follows, from the profile; a row opens the project.
 */
public class FollowingCondoActivity extends BaseErrorHandlerActivity {
    public final ArrayList<Project> condos = new ArrayList<>();
    /**
     * Cleared when a further page is requested; this class never sets it back to true.
     */
    public boolean canLoadMore = true;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    /** Loads the first page, replacing the list. */
    public final void loadCondos() {
        // Only the offset is given here; the page size is left to ApiClient.
        ApiClient.getInstance().getFollowedProjects(List.of("condo"), 0, new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> result) {
                // Clear and then addAll replaces the list in place, so the next page offset
                // restarts from the size of this result.
                condos.clear();
                condos.addAll(result);
                // The adapter is set in onCreate before loadCondos is first called, so getAdapter
                // is not null here.
                recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(ApiError error) {
                // The spinner is stopped on both the success and the error path; the error goes to
                // the base class handler.
                swipeRefresh.setRefreshing(false);
                handleApiError(error);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_condo);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.following_condo_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new CondoAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Same end check as the other lists: downward scroll, gate open, and visible rows
                // plus first visible position reaching the item count.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    canLoadMore = false;
                    // The offset is the number of condos already held, so the next page starts
                    // right after the last row.
                    ApiClient.getInstance().getFollowedProjects(List.of("condo"), condos.size(), new FollowingCondoCallback(FollowingCondoActivity.this));
                }
            }
        });
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // The refresh gesture reruns the same first-page load, which replaces the list.
        swipeRefresh.setOnRefreshListener(this::loadCondos);
        swipeRefresh.setRefreshing(true);
        loadCondos();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class CondoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(FollowingCondoActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Project project = condos.get(position);
            ((CardViewHolder) holder).bind(project.getName(), project.getStreet());
            // The project captured at bind time is the one that opens.
            holder.itemView.setOnClickListener(view -> startActivity(CondoDetailActivity.createIntent(FollowingCondoActivity.this, project)));
        }

        @Override
        public int getItemCount() {
            return condos.size();
        }
    }
}
