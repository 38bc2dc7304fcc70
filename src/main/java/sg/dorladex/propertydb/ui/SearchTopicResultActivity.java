/*
 * Lists the topics returned by ApiClient.searchTopics for the query passed in the kQueryKey extra.
 * A first request is sent when the screen starts and again on pull-to-refresh, both with a
 * SearchTopicRefreshCallback. Scrolling down to the end sends an append request with a
 * SearchTopicAppendCallback. Both callbacks are given this activity to act on, and the adapter
 * reads the shared results list directly. The canLoadMore flag is cleared whenever an append
 * request is sent. Each row opens the topic, its author or its node.
 */
package sg.dorladex.propertydb.ui;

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
import androidx.appcompat.app.ActionBar;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchTopicAppendCallback;
import app.callbacks.SearchTopicRefreshCallback;
import viewholder.TopicViewHolder;

import util.RecyclerViewHelper;

import community.NotificationUser;
import community.Topic;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

public class SearchTopicResultActivity extends BaseErrorHandlerActivity {

    /**
     * On a refresh this fills both the second argument and the third; the append request instead
     * sets the third to the number of results already held.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Key of the query extra; SearchTopicActivity puts the query string under it when starting
     * this screen.
     */
    public final static String kQueryKey = "sg.dorladex.propertydb" + ".query";

    public String query;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Starts true so that the first scroll to the end can send an append request; the scroll
     * listener sets it false when it sends one, and no code in this class sets it back to true.
     */
    public boolean canLoadMore = true;
    public final ArrayList<Topic> results = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic_result);

        // If the extra is missing, query is null and is passed that way to every search call.
        query = getIntent().getStringExtra(kQueryKey);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.search_topic_result_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        RecyclerView.Adapter adapter = new SearchResultAdapter();
        // Stable ids come from getItemId, which returns the topic id, so RecyclerView can keep
        // each row matched to its topic across data-set changes; this needs ids that are unique
        // within results.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary
        );
        // Pull-to-refresh repeats the same request that onCreate sends for the first load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiClient.getInstance().searchTopics(
                        query,
                        DEFAULT_VALUE,
                        DEFAULT_VALUE,
                        10,
                        new SearchTopicRefreshCallback(SearchTopicResultActivity.this)
                );
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger an append, so scrolling up near the end sends
                // nothing.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // Fires once the last visible row reaches the end of the list: with 10
                        // items, 6 rows on screen and the first visible at position 4, 6 + 4 >= 10
                        // sends the request.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared before the request so that later scroll events during the
                            // call do not send a duplicate.
                            canLoadMore = false;
                            // Asks for results after those already held, passing 20 as the fourth
                            // argument where the refresh requests pass 10.
                            ApiClient.getInstance().searchTopics(
                                    query,
                                    DEFAULT_VALUE,
                                    results.size(),
                                    20,
                                    new SearchTopicAppendCallback(SearchTopicResultActivity.this)
                            );
                        }
                    }
                }
            }
        });

        // setRefreshing(true) does not call the refresh listener, so the spinner is shown by hand
        // and the first request is sent directly below.
        swipeRefresh.setRefreshing(true);
        ApiClient.getInstance().searchTopics(
                query,
                DEFAULT_VALUE,
                DEFAULT_VALUE,
                10,
                new SearchTopicRefreshCallback(this)
        );
    }

    public final class SearchResultAdapter 
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return results.size();
        }

        @Override
        public final long getItemId(int position) {
            // Returns the topic id for the stable ids turned on in onCreate.
            return results.get(position).getId();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchTopicResultActivity.this);

            return new TopicViewHolder(inflater, parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final Topic topic = results.get(position);
            TopicViewHolder topicVH = (TopicViewHolder) holder;
            topicVH.bind(topic);

            // Topic, node and user are captured for each bind so that every click opens the item
            // of this row.
            final NotificationUser user = topic.getUser();
            // The author area, the node area and the rest of the row each open a different screen,
            // each built by that screen's createIntent helper.
            topicVH.userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = CommunityUserActivity.createIntent(getOuterActivity(), user);
                    getOuterActivity().startActivity(startIntent);
                }
            });

            topicVH.nodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = NodeActivity.createIntent(getOuterActivity(), topic.getNode());
                    getOuterActivity().startActivity(startIntent);
                }
            });

            topicVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = TopicActivity.createIntent(getOuterActivity(), topic);
                    getOuterActivity().startActivity(startIntent);
                }
            });
        }

        private SearchTopicResultActivity getOuterActivity() {
            return SearchTopicResultActivity.this;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items inflated, so the options menu adds no entries.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow only finishes, which returns to the screen that started this one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
