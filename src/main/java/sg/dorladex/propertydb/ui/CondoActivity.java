/*
 * Shows recommended condo projects in a paged list. onCreate wires a search box into the action
 * bar and sets up the list and pull to refresh; loadCondos then fetches offset 0 and replaces
 * items. Scrolling to the last row asks for the page at offset items.size() and hands it to
 * CondoAppendCallback. The adapter reads items directly, so every change to items needs a notify
 * call on the adapter.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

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
import app.callbacks.CondoAppendCallback;
import app.estate.Project;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * Recommended condo projects, as HDBActivity shows HDB ones; its search box opens SearchCondoActivity.
 */
public class CondoActivity extends BaseErrorHandlerActivity {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText searchEditText;
    /**
     * Starts true so the first scroll to the end may ask for a page; the scroll listener clears it
     * before each request.
     */
    public boolean hasMore = true;
    public final ArrayList<Project> items = new ArrayList<>();

    /** Loads the first page, replacing the list; the initial load and pull to refresh. */
    public final void loadCondos() {
        // The type list holds only "condo", and offset 0 asks for the first page, so a refresh
        // always restarts from the top.
        ApiClient.getInstance().getRecommendedProjects(List.of("condo"), 0, new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> result) {
                // Clearing before adding makes the result replace the list rather than extend it,
                // so a pull to refresh does not repeat rows.
                items.clear();
                items.addAll(result);
                recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ApiError apiError) {
                swipeRefreshLayout.setRefreshing(false);
                handleApiError(apiError);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.elralor_toolbar_search);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The field is set only when the action bar exists; without one, searchEditText stays
            // null.
            searchEditText = actionBar.getCustomView().findViewById(R.id.toolbar_search_edit_text);
            searchEditText.setHint(R.string.search_action_search_condo);
            // Not focusable: a tap opens the search screen instead of the keyboard.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setOnClickListener(view -> startActivity(new Intent(this, SearchCondoActivity.class)));
        }

        recyclerView = findViewById(R.id.condo_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        CondoAdapter adapter = new CondoAdapter();
        // Stable ids come from getItemId, which returns the project id, so ids should be unique
        // within items.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads when the rows on screen reach the end. With 5 rows showing from position
                // 15 of 20 items, 5 + 15 = 20 meets the count. dy > 0 limits this to downward
                // scrolls.
                if (dy > 0 && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared before the request so the scroll events that follow do not ask for
                    // the same page again.
                    hasMore = false;
                    // Offset items.size() continues after the rows already held; for example, 20
                    // loaded rows ask for the page starting at 20.
                    ApiClient.getInstance().getRecommendedProjects(List.of("condo"), items.size(), new CondoAppendCallback(CondoActivity.this));
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::loadCondos);
        // setRefreshing(true) shows the spinner without firing the refresh listener, so loadCondos
        // is called directly below.
        swipeRefreshLayout.setRefreshing(true);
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
            return new CardViewHolder(LayoutInflater.from(CondoActivity.this), parent);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Project project = items.get(position);
            ((CardViewHolder) holder).bind(project.getName(), project.getStreet());
            // The click listener is set on every bind, so a recycled row opens the project it now
            // shows.
            holder.itemView.setOnClickListener(view -> startActivity(CondoDetailActivity.createIntent(CondoActivity.this, project)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
