/*
 * Lists the signed-in user's replies with their topics and opens a reply's topic on tap. The first
 * load and each pull to refresh ask the API for 10 replies starting at 0. Scrolling down to the
 * end asks for 20 more, starting at the current list size. The hasMore flag makes sure only one
 * such request is sent at a time. The adapter reads straight from the replies field, and the
 * callbacks receive this activity.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.RepliesRefreshCallback;
import app.callbacks.RepliesAppendCallback;

import app.callanix.viewholder.ReplyWithTopicViewHolder;

import util.RecyclerViewHelper;

import java.util.ArrayList;

import community.Reply;

import sg.dorladex.propertydb.R;

public class RepliesActivity extends BaseErrorHandlerActivity {
	public static final int INITIAL_PAGE = 0;

	/**
	 * Guards the append load: it is cleared when a request is sent, so further scrolls send
	 * nothing until something sets it true again.
	 */
	public boolean hasMore = true;
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView repliesList;
	public LinearLayoutManager layoutManager;

	/**
	 * Backing list for the adapter; its size is also the start position of the next append
	 * request.
	 */
	public final ArrayList<Reply> replies = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replies);
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		repliesList = findViewById(R.id.community_replies_recycler_view);
		layoutManager = new LinearLayoutManager(this);
		repliesList.setLayoutManager(layoutManager);
		RecyclerViewHelper.setup(this, repliesList);
		RepliesAdapter adapter = new RepliesAdapter();
		// Stable ids come from Reply.getId(), so each reply in the list needs a distinct id.
		adapter.setHasStableIds(true);
		repliesList.setAdapter(adapter);
		
		swipeRefresh = findViewById(R.id.swipe_refresh);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
		swipeRefresh.setOnRefreshListener(() -> {
			RepliesRefreshCallback loadCallback = new RepliesRefreshCallback(RepliesActivity.this);
			ApiClient.getInstance().getMyRepliesWithTopic(0, 10, loadCallback);
		});

		repliesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can trigger a load. The end is reached when the first
				// visible position plus the visible count covers the total. For example, 10 items
				// with first visible 6 and 4 visible gives 10 >= 10.
				if (dy > 0) {
					int visibleItemCount = layoutManager.getChildCount();
					int totalItemCount = layoutManager.getItemCount();
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					
					if (hasMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
						hasMore = false;
						RepliesAppendCallback loadCallback2 = new RepliesAppendCallback(RepliesActivity.this);
						ApiClient.getInstance().getMyRepliesWithTopic(replies.size(), 20, loadCallback2);
					}
				}
			}
		});
		
		// Shows the refresh spinner for the first load, which is sent the same way as a pull to
		// refresh.
		swipeRefresh.setRefreshing(true);
		RepliesRefreshCallback loadCallback = new RepliesRefreshCallback(this);
		ApiClient.getInstance().getMyRepliesWithTopic(0, 10, loadCallback);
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

	public final class RepliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public int getItemCount() {
			return replies.size();
		}

		@Override
		public long getItemId(int position) {
			return replies.get(position).getId();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			Reply reply = replies.get(position);
			((ReplyWithTopicViewHolder) viewHolder).bind(reply);
			// The listener is set again on every bind, so a recycled row opens the topic of the
			// reply now bound to it.
			viewHolder.itemView.setOnClickListener(v -> startActivity(TopicActivity.createIntent(RepliesActivity.this, reply.getTopic())));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(RepliesActivity.this);
			return new ReplyWithTopicViewHolder(inflater, parent);
		}
	}
}
