/*
 * Shows the salespersons the user follows, held in salespersons and read directly by
 * SalespersonAdapter. The first load and each pull to refresh request offset 0 through
 * FollowingSalespersonRefreshCallback; scrolling to the end requests from offset
 * salespersons.size() through FollowingSalespersonAppendCallback. Both callbacks receive the
 * activity, so updating the list, notifying the adapter and stopping the spinner are done there
 * rather than here. canLoadMore gates the scroll path so that each gap between resets allows only
 * one page request.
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

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.FollowingSalespersonAppendCallback;
import app.callbacks.FollowingSalespersonRefreshCallback;
import app.estate.Salesperson;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * The salespersons the user follows, from the profile; a row opens the salesperson.
 */
public class FollowingSalespersonActivity extends BaseErrorHandlerActivity {
    public final ArrayList<Salesperson> salespersons = new ArrayList<>();
    /**
     * Cleared when a further page is requested; this class never sets it back to true.
     */
    public boolean canLoadMore = true;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_salesperson);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.following_salesperson_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new SalespersonAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads only on a downward scroll that has brought the last item on screen while
                // the gate is open.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared first so that more scroll events during the request send no
                    // duplicates.
                    canLoadMore = false;
                    // Offset is the number already held, so the next page follows the last row.
                    ApiClient.getInstance().getFollowedSalespersons(salespersons.size(), new FollowingSalespersonAppendCallback(FollowingSalespersonActivity.this));
                }
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull sends the same first-page request as the initial load.
        refreshLayout.setOnRefreshListener(() -> ApiClient.getInstance().getFollowedSalespersons(0, new FollowingSalespersonRefreshCallback(this)));
        // Spinner shown by hand, since the refresh listener fires only on a user swipe.
        refreshLayout.setRefreshing(true);
        ApiClient.getInstance().getFollowedSalespersons(0, new FollowingSalespersonRefreshCallback(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity and returns to the profile screen or whichever
        // screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class SalespersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(FollowingSalespersonActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each card shows the salesperson's name over the agent name.
            Salesperson salesperson = salespersons.get(position);
            ((CardViewHolder) holder).bind(salesperson.getName(), salesperson.getAgentName());
            // The salesperson captured at bind time is the one whose detail screen opens.
            holder.itemView.setOnClickListener(view -> startActivity(SalespersonDetailActivity.createIntent(FollowingSalespersonActivity.this, salesperson)));
        }

        @Override
        public int getItemCount() {
            return salespersons.size();
        }
    }
}
