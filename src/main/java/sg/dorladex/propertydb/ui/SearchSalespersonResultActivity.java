/*
 * Shows paged salesperson results for the query passed in the intent extra. onCreate and
 * pull-to-refresh both request the first page from index 0 with SearchSalespersonResultCallback.
 * Scrolling down to the end of the list requests the next page from offset results.size() with
 * SearchSalespersonAppendCallback. The adapter binds rows straight from the shared results list
 * and uses salesperson ids as stable ids.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchSalespersonAppendCallback;
import app.callbacks.SearchSalespersonResultCallback;
import app.estate.Salesperson;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

public class SearchSalespersonResultActivity extends BaseErrorHandlerActivity {
    public static final int DEFAULT_INDEX = 0;

	public RecyclerView resultList;
	public SwipeRefreshLayout refreshLayout;
	public LinearLayoutManager layoutManager;
	/**
	 * Cleared before each next-page request, so further scroll events cannot start a second
	 * request for the same page. This class only ever clears it after the initial true.
	 */
	public boolean canLoadMore = true;

	/**
	 * Read directly by ResultAdapter. Its size is also the offset sent for the next page.
	 */
	public final ArrayList<Salesperson> results = new ArrayList<>();

	public String query;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_salesperson_result);

		Intent intent = getIntent();
		query = intent.getStringExtra("sg.dorladex.propertydb.query");

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		resultList = findViewById(R.id.search_salesperson_result_recycler_view);

		layoutManager = new LinearLayoutManager(this);
		resultList.setLayoutManager(layoutManager);
		RecyclerViewHelper.setup(this, resultList);

		RecyclerView.Adapter resultAdapter = new ResultAdapter();
		// Stable ids come from getItemId below, so each salesperson id in results must be unique.
		resultAdapter.setHasStableIds(true);

		resultList.setAdapter(resultAdapter);

		refreshLayout = findViewById(R.id.swipe_refresh);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ApiClient client = ApiClient.getInstance();
				SearchSalespersonResultCallback callback = new SearchSalespersonResultCallback(SearchSalespersonResultActivity.this);
				// A refresh always restarts from the first page, unlike scrolling, which continues
				// from the current list size.
				client.searchSalespersons(DEFAULT_INDEX, callback, query);
			}
		});

		resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls are checked, so scrolling back up never triggers a load.
				if (dy > 0) {
					int visibleItemCount = layoutManager.getChildCount();
					int totalItemCount = layoutManager.getItemCount();
					int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

					// load the next page once the end of the list is visible
					if (canLoadMore && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
						canLoadMore = false;

						ApiClient client = ApiClient.getInstance();
						SearchSalespersonAppendCallback callback = new SearchSalespersonAppendCallback(SearchSalespersonResultActivity.this);
						// With 50 salespersons loaded, the request starts at offset 50.
						client.searchSalespersons(results.size(), callback, query);
					}
				}
			}
		});

		// The refresh spinner is shown before the first request so the empty list reads as
		// loading.
		refreshLayout.setRefreshing(true);

		ApiClient client = ApiClient.getInstance();
		SearchSalespersonResultCallback callback = new SearchSalespersonResultCallback(SearchSalespersonResultActivity.this);
		client.searchSalespersons(DEFAULT_INDEX, callback, query);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(SearchSalespersonResultActivity.this);
			return new CardViewHolder(inflater, parent);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final Salesperson salesperson = results.get(position);

			// The agent (agency) name is the card's subtitle.
			String agentName = salesperson.getAgentName();
			String name = salesperson.getName();

			CardViewHolder viewHolder = (CardViewHolder) holder;
			viewHolder.bind(name, agentName);

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = SalespersonDetailActivity.createIntent(getActivity(), salesperson);
					getActivity().startActivity(intent);
				}
			});
		}

		@Override
		public final int getItemCount() {
			return results.size();
		}

		@Override
		public final long getItemId(int position) {
			// Each row's id is the salesperson's id, so RecyclerView can keep rows matched to
			// salespersons when the list changes.
			return results.get(position).getId();
		}

		private SearchSalespersonResultActivity getActivity() {
			return SearchSalespersonResultActivity.this;
		}
	}
}
