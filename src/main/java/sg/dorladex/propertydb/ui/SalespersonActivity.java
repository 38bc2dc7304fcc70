/*
 * Shows recommended salespersons as cards with name and agent name, and opens a salesperson's
 * detail screen on tap. The action bar holds a search field that cannot be typed into here;
 * tapping it opens a separate search screen. The first load and each pull to refresh request from
 * INITIAL_PAGE. Scrolling down to the end requests more, starting at the current list size.
 * hasMore keeps those end-of-list requests from stacking.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SalespersonRefreshCallback;
import app.callbacks.SalespersonAppendCallback;

import app.estate.Salesperson;

import util.RecyclerViewHelper;

import viewholder.CardViewHolder;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

public class SalespersonActivity extends BaseErrorHandlerActivity {
	public static final int INITIAL_PAGE = 0;
	
	public EditText searchEdit;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout swipeRefresh;

	/**
	 * Cleared when an append request is sent, so scrolling cannot stack requests; further appends
	 * wait until something sets it true again.
	 */
	public boolean hasMore = true;
	
	/**
	 * Adapter data; its size is the start value of the next append request.
	 */
	public final ArrayList<Salesperson> salespersons = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesperson);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// When there is no action bar this block is skipped and searchEdit stays null.
			actionBar.setCustomView(R.layout.elralor_toolbar_search);
			// show custom view and home
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			searchEdit = actionBar.getCustomView().findViewById(R.id.toolbar_search_edit_text);
			searchEdit.setHint(R.string.search_action_search_salesperson);
			
			// The field is not focusable, so a tap never raises the keyboard here; it reaches the
			// click listener, which opens the search screen.
			searchEdit.setFocusable(false);
			searchEdit.setFocusableInTouchMode(false);
			searchEdit.setOnClickListener(v -> startActivity(new Intent(SalespersonActivity.this, SearchSalespersonActivity.class)));
		}
		
		recyclerView = findViewById(R.id.salesperson_recycler_view);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		RecyclerViewHelper.setup(this, recyclerView);
		SalespersonAdapter adapter = new SalespersonAdapter();
		// Stable ids come from Salesperson.getId(), so each salesperson in the list needs a
		// distinct id.
		adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);
		
		swipeRefresh = findViewById(R.id.swipe_refresh);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
		swipeRefresh.setOnRefreshListener(() -> {
			SalespersonRefreshCallback loadCallback = new SalespersonRefreshCallback(SalespersonActivity.this);
			// A refresh starts again from INITIAL_PAGE, which is 0.
			ApiClient.getInstance().getRecommendedSalespersons(INITIAL_PAGE, loadCallback);
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Loads more only when scrolling down and the last item is in view. For example,
				// 20 items with first visible 15 and 5 visible gives 20 >= 20, so a request
				// starting at 20 is sent.
				if (dy > 0) {
					int visibleItemCount = layoutManager.getChildCount();
					int totalItemCount = layoutManager.getItemCount();
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					
					if (hasMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
						hasMore = false;
						SalespersonAppendCallback loadCallback = new SalespersonAppendCallback(SalespersonActivity.this);
						ApiClient.getInstance().getRecommendedSalespersons(salespersons.size(), loadCallback);
					}
				}
			}
		});

		// Shows the spinner for the first load, which uses the same request as a refresh.
		swipeRefresh.setRefreshing(true);
		SalespersonRefreshCallback loadCallback = new SalespersonRefreshCallback(this);
		ApiClient.getInstance().getRecommendedSalespersons(INITIAL_PAGE, loadCallback);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added; only the up arrow handled below acts.
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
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

	public final class SalespersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public int getItemCount() {
			return salespersons.size();
		}

		@Override
		public long getItemId(int position) {
			return salespersons.get(position).getId();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			Salesperson salesperson = salespersons.get(position);
			((CardViewHolder) viewHolder).bind(salesperson.getName(), salesperson.getAgentName());
			// Set again on each bind, so a recycled card opens the salesperson now bound to it.
			viewHolder.itemView.setOnClickListener(v -> startActivity(SalespersonDetailActivity.createIntent(SalespersonActivity.this, salesperson)));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(SalespersonActivity.this);
			return new CardViewHolder(inflater, parent);
		}
	}
}
