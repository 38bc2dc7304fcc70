/*
 * Shows a scrolling list of HDB projects fetched from ApiClient under the "hdb" category, with
 * pull-to-refresh and paging on scroll. onCreate sets up the toolbar search field, the
 * RecyclerView with HdbAdapter, the refresh spinner and a scroll listener, then starts the first
 * load. loadHdbListings always requests offset 0 and replaces the shared items list, while the
 * scroll listener requests the next page at offset items.size() and hands the result to
 * HdbAppendCallback. The adapter reads items directly, so every change to that list must be
 * followed by an adapter notification.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.HdbAppendCallback;
import viewholder.CardViewHolder;
import app.estate.Project;
import api.ApiError;
import api.ResultCallback;
import util.RecyclerViewHelper;

import sg.dorladex.propertydb.R;

public class HDBActivity extends BaseErrorHandlerActivity {

    public static final int DEFAULT_OFFSET = 0;

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public EditText searchEditText;

    /**
     * Gates paging so a single scroll gesture, which fires many onScrolled events, issues only one
     * page request; within this class only the scroll listener changes it, setting it false just
     * before it requests.
     */
    public boolean hasMore = true;

    /**
     * Backing list for HdbAdapter; its item count, ids and bound rows all come straight from here.
     */
    public final ArrayList<Project> items = new ArrayList<>();

    /**
     * Used for both the initial load and pull-to-refresh; on success the whole list is replaced
     * with the first page.
     */
    public final void loadHdbListings() {
        ApiClient.getInstance()
                .getRecommendedProjects(
                        List.of("hdb"), DEFAULT_OFFSET, new ResultCallback<List<Project>>() {

                                    @Override
                                    public void onSuccess(List<Project> result) {
                                        // Clearing first means a refresh replaces the old rows
                                        // instead of adding duplicates after them.
                                        items.clear();
                                        items.addAll(result);
                                        recyclerView.getAdapter().notifyDataSetChanged();

                                        // The spinner is stopped on both success and error, so it
                                        // never keeps spinning after a finished request.
                                        if (swipeRefreshLayout.isRefreshing()) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError apiError) {
                                        apiError.log();

                                        if (swipeRefreshLayout.isRefreshing()) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }

                                        handleApiError(apiError);
                                    }
                                });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdb);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.elralor_toolbar_search);
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_HOME
                            | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);

            final View actionBarView = actionBar.getCustomView();
            searchEditText = actionBarView.findViewById(R.id.toolbar_search_edit_text);

            searchEditText.setHint(R.string.search_action_search_hdb);
            // With focus disabled, a tap never raises the keyboard here; instead the click
            // listener below opens SearchHDBActivity.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);

            searchEditText.setOnClickListener(
                    view -> startActivity(new Intent(HDBActivity.this, SearchHDBActivity.class)));
        }

        recyclerView = findViewById(R.id.hdb_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        final HdbAdapter adapter = new HdbAdapter();
        // Stable ids come from getItemId, which returns each project's id, so two projects sharing
        // an id would confuse row reuse.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::loadHdbListings);

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        // Only downward scrolls can reach the end of the list, so upward scrolls
                        // never trigger paging.
                        if (dy > 0) { // scrolling down
                            final int visibleItemCount = layoutManager.getChildCount();
                            final int itemCount = layoutManager.getItemCount();
                            final int firstVisibleItemPosition =
                                    layoutManager.findFirstVisibleItemPosition();

                            // The bottom is reached when the first visible position plus the
                            // visible count covers all items; e.g. 4 + 6 >= 10 with 10 items
                            // requests offset 10.
                            if (hasMore && visibleItemCount + firstVisibleItemPosition >= itemCount) {
                                hasMore = false;
                                ApiClient.getInstance()
                                        .getRecommendedProjects(
                                                List.of("hdb"), items.size(), new HdbAppendCallback(HDBActivity.this));
                            }
                        }
                    }
                });

        // The spinner is turned on by hand for the first load because setRefreshing alone does not
        // call the refresh listener.
        swipeRefreshLayout.setRefreshing(true);
        loadHdbListings();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any menu leaves only the home arrow enabled in onCreate
        // as an action.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter with a single view type: every row is a CardViewHolder showing a project's name and
     * street.
     */
    public final class HdbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public HdbAdapter() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(HDBActivity.this);
            return new CardViewHolder(layoutInflater, parent);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Project project = items.get(position);
            // The cast holds because onCreateViewHolder only ever creates CardViewHolder
            // instances.
            final CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.bind(project.getName(), project.getStreet());

            // The listener is set again on every bind so a recycled row opens the project it now
            // shows, not the one it showed before.
            holder.itemView.setOnClickListener(
                    (view) -> {
                        Intent intent = CondoDetailActivity.createIntent(hdbActivity(), project);
                        hdbActivity().startActivity(intent);
                    });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        final HDBActivity hdbActivity() {
            return HDBActivity.this;
        }
    }
}
