/*
 * Shows the user's topics from getMyTopics in a list that reloads on pull-to-refresh and appends
 * more when scrolled to the end. The first load and every refresh request (0, 10) with a
 * TopicsRefreshCallback, while scrolling requests (topics.size(), 20) with a TopicsAppendCallback;
 * both callbacks receive the activity and so can reach the shared topics list. canLoadMore is
 * cleared before each append request so one scroll burst sends only one. TopicsAdapter binds each
 * topic and opens the user, node or topic screen on tap.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.TopicsRefreshCallback;
import app.callbacks.TopicsAppendCallback;
import community.NotificationUser;
import community.Topic;
import util.RecyclerViewHelper;
import viewholder.TopicViewHolder;

import sg.dorladex.propertydb.R;

/**
 * This activity displays a list of topics.
 */
public class TopicsActivity extends BaseErrorHandlerActivity {

    /**
     * Passed as the first argument of refresh requests.
     */
    public static final int FIRST_PAGE = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView topicsRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Gates append requests: cleared when one is sent, and while it is false scrolling sends
     * nothing.
     */
    public boolean canLoadMore = true;
    /**
     * Backing list for TopicsAdapter; its size is the first argument of each append request.
     */
    public final ArrayList<Topic> topics = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        topicsRecyclerView = findViewById(R.id.community_topics_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        topicsRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, topicsRecyclerView);
        TopicsAdapter adapter = new TopicsAdapter();
        // Stable ids come from getItemId, which returns each topic's id, so ids must be unique
        // among the loaded topics.
        adapter.setHasStableIds(true);
        topicsRecyclerView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Passing one colour three times gives the spinner a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final int page = FIRST_PAGE;
                final int size = 10;
                // Refresh always starts again from the first page with 10 items, however many
                // topics are already loaded.
                ApiClient.getInstance().getMyTopics(
                        page,
                        size,
                        new TopicsRefreshCallback(getActivity())
                );
            }

            private TopicsActivity getActivity() {
                return TopicsActivity.this;
            }
        });
        topicsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    int visibleItemCount = getActivity().layoutManager.getChildCount();
                    int totalItemCount = getActivity().layoutManager.getItemCount();
                    int pastVisiblesItems = getActivity().layoutManager.findFirstVisibleItemPosition();

                    // Example: 10 loaded topics, 6 rows attached and the first visible at position
                    // 4 give 6 + 4 = 10 >= 10, so the next batch is requested.
                    if (canLoadMore && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request so later scroll events do not send a
                        // duplicate while this one is pending.
                        canLoadMore = false;
                        ApiClient.getInstance().getMyTopics(
                                getActivity().topics.size(),
                                20,
                                new TopicsAppendCallback(getActivity())
                        );
                    }
                }
            }

            private TopicsActivity getActivity() {
                return TopicsActivity.this;
            }
        });
        // Load topics.
        swipeRefreshLayout.setRefreshing(true);
        // The spinner is switched on by hand because this first load does not go through
        // onRefresh.
        ApiClient.getInstance().getMyTopics(0, 10, new TopicsRefreshCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added keeps an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button only finishes; no result is set.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(TopicsActivity.this);
            return new TopicViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind sets new listeners that capture this position's topic, so recycled rows
            // open the topic they currently show.
            final Topic topic = topics.get(position);
            final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.bind(topic);
            NotificationUser user = topic.getUser();
            topicViewHolder.userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the user's page.
                    TopicsActivity context = getActivity();
                    Intent intent = CommunityUserActivity.createIntent(context, user);
                    getActivity().startActivity(intent);
                }

                private TopicsActivity getActivity() {
                    return TopicsActivity.this;
                }
            });
            topicViewHolder.nodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the topic's node.
                    TopicsActivity context = getActivity();
                    Intent intent = NodeActivity.createIntent(context, topic.getNode());
                    getActivity().startActivity(intent);
                }

                private TopicsActivity getActivity() {
                    return TopicsActivity.this;
                }
            });
            topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create intent for topic and start it.
                    TopicsActivity context = getActivity();
                    Intent intent = TopicActivity.createIntent(context, topic);
                    getActivity().startActivity(intent);
                }

                private TopicsActivity getActivity() {
                    return TopicsActivity.this;
                }
            });
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public long getItemId(int position) {
            // The same topic must keep the same id across refreshes for the stable ids to hold.
            return topics.get(position).getId();
        }
    }
}
