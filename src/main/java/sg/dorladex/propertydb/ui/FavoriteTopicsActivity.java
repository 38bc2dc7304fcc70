/*
 * Shows the user's favourite topics from the topics list, which the adapter reads on every bind,
 * so any change to the list needs an adapter notification to appear on screen. The first load and
 * each pull to refresh request offset 0 through FavoriteTopicsCallback; scrolling to the end
 * requests from offset topics.size() through FavoriteTopicsAddCallback. Both callbacks receive the
 * activity. canLoadMore gates the scroll path so that each gap between resets allows only one
 * further page request.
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
import app.callbacks.FavoriteTopicsAddCallback;
import app.callbacks.FavoriteTopicsCallback;
import community.Topic;
import util.RecyclerViewHelper;
import viewholder.TopicViewHolder;

import sg.dorladex.propertydb.R;

/**
 * Lists the user's favourite topics: the first 10, then 20 more at a time while scrolling down;
 * pull to refresh reloads the first page.
 */
public class FavoriteTopicsActivity extends BaseErrorHandlerActivity {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView topicsRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Cleared while a further page is being loaded; the callbacks set it again.
     */
    public boolean canLoadMore = true;
    /**
     * The loaded topics in display order; its size is also the offset of the next page.
     */
    public final ArrayList<Topic> topics = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_topics);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        topicsRecyclerView = findViewById(R.id.favorite_topics_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        topicsRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, topicsRecyclerView);
        TopicsAdapter adapter = new TopicsAdapter();
        // Stable ids come from getItemId, so each topic id has to be unique within the list.
        adapter.setHasStableIds(true);
        topicsRecyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.swipe_refresh);
        // The same colour is passed three times, so the spinner keeps one colour throughout its
        // animation.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(() -> ApiClient.getInstance().getMyFavoriteTopics(0, 10, new FavoriteTopicsCallback(this)));
        topicsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down once the last item is on screen: with 5 visible
                // rows starting at position 15 and 20 items, 5 + 15 >= 20 triggers a load.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared before the request so that further scroll events during the request
                    // do not send duplicate page requests.
                    canLoadMore = false;
                    ApiClient.getInstance().getMyFavoriteTopics(topics.size(), 20, new FavoriteTopicsAddCallback(FavoriteTopicsActivity.this));
                }
            }
        });
        // The refresh listener fires only on a user swipe, so the spinner for the initial load is
        // switched on here by hand.
        refreshLayout.setRefreshing(true);
        ApiClient.getInstance().getMyFavoriteTopics(0, 10, new FavoriteTopicsCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopicViewHolder(LayoutInflater.from(FavoriteTopicsActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Topic topic = topics.get(position);
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.bind(topic);
            FavoriteTopicsActivity activity = FavoriteTopicsActivity.this;
            // The click listeners are set again on every bind, so a recycled holder opens the
            // topic, user or node of its current position.
            topicViewHolder.userView.setOnClickListener(v -> startActivity(CommunityUserActivity.createIntent(activity, topic.getUser())));
            topicViewHolder.nodeView.setOnClickListener(v -> startActivity(NodeActivity.createIntent(activity, topic.getNode())));
            topicViewHolder.itemView.setOnClickListener(v -> startActivity(TopicActivity.createIntent(activity, topic)));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public long getItemId(int position) {
            // Topic id used as the stable id.
            return topics.get(position).getId();
        }
    }
}
