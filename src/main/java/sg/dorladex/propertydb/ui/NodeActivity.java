/*
 * Lists the topics of one community node in a paged RecyclerView. The node travels as Gson JSON in
 * the intent: createIntent writes it and onCreate reads it back. onCreate then asks ApiClient for
 * the first 10 topics, and the same request runs again on swipe-to-refresh and after a topic is
 * published. Scrolling down to the end requests 20 more, starting at topics.size(). TopicAdapter
 * reads the shared topics list and opens user, node or topic screens from each row.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.api.ApiClient;
import app.json.GsonProvider;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.NodeAppendCallback;
import app.callbacks.NodeListCallback;
import community.Node;
import community.NotificationUser;
import community.Topic;
import util.RecyclerViewHelper;
import session.SessionManager;
import viewholder.TopicViewHolder;

import sg.dorladex.propertydb.R;

public class NodeActivity extends BaseErrorHandlerActivity {
    public Node node;
    public LinearLayoutManager layoutManager;
    /**
     * Gate for appending pages. The scroll listener clears it before each request, so further
     * scroll events fire no duplicate; nothing in this class sets it back to true.
     */
    public boolean canLoadMore = true;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with TopicAdapter; the ids of these topics are the adapter's stable item ids.
     */
    public final ArrayList<Topic> topics = new ArrayList<>();
    public final static int initialPage = 0;

    public static Intent createIntent(BaseErrorHandlerActivity context, Node node) {
        Intent intent = new Intent(context, NodeActivity.class);
        intent.putExtra("sg.dorladex.propertydb.node", new Gson().toJson(node, Node.class));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);

        String json = getIntent().getStringExtra("sg.dorladex.propertydb.node");
        if (json != null) {
            // If Gson yields null, node stays null and the default title remains.
            node = GsonProvider.gson().fromJson(json, Node.class);
            if (node != null) {
                setTitle(node.getTitle());
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.node_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        TopicAdapter adapter = new TopicAdapter();
        // Stable ids come from Topic.getId, letting RecyclerView keep rows matched to their topics
        // across reloads.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at offset 0 with 10 topics, the same request as the first
                // load.
                ApiClient.getInstance().searchTopics(null, NodeActivity.this.node.getId(), initialPage, 10, new NodeListCallback(NodeActivity.this));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling toward the end of the list can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = NodeActivity.this.layoutManager.getChildCount();
                    int totalItemCount = NodeActivity.this.layoutManager.getItemCount();
                    int pastVisibleItems = NodeActivity.this.layoutManager.findFirstVisibleItemPosition();

                    // Fires once the last item is on screen. Example: with 10 topics and 4
                    // children shown from position 6, 6 + 4 >= 10, so the next page is requested.
                    if (NodeActivity.this.canLoadMore && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                        NodeActivity.this.canLoadMore = false;

                        // The offset is topics.size(), so this page starts after the topics
                        // already held; appended pages are 20 long while first loads are 10.
                        ApiClient.getInstance().searchTopics(null, NodeActivity.this.node.getId(), topics.size(), 20, new NodeAppendCallback(NodeActivity.this));
                    }
                }
            }
        });

        // The spinner is shown for the initial load, as a swipe would show it.
        swipeRefresh.setRefreshing(true);

        ApiClient.getInstance().searchTopics(null, node.getId(), initialPage, 10, new NodeListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A published topic: the first page is loaded again to show it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; the only activity started for a result here is
        // PublishTopicActivity, with code 0.
        if (resultCode == RESULT_OK) {
            swipeRefresh.setRefreshing(true);
            ApiClient.getInstance().searchTopics(null, node.getId(), initialPage, 10, new NodeListCallback(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_node, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.menu_item_create_topic) {
            SessionManager sessionManager = SessionManager.getInstance();
            // Publishing needs a session. Without one the account screen opens instead, and no
            // result comes back to reload the list.
            if (sessionManager.isLoggedIn()) {
                Intent intent = new Intent(this, PublishTopicActivity.class);
                intent.putExtra("sg.dorladex.propertydb.node_id", node.getId());
                startActivityForResult(intent, 0);
            }
            else {
                startActivity(AccountActivity.createIntent(this));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the activity's topics list. Each bind reassigns all three click handlers
     * because holders are reused for other topics.
     */
    public final class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return NodeActivity.this.topics.size();
        }

        @Override
        public long getItemId(int position) {
            Topic topic = NodeActivity.this.topics.get(position);
            return topic.getId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(NodeActivity.this);
            return new TopicViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click handlers below capture this row's topic and user.
            final Topic topic = NodeActivity.this.topics.get(position);
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            topicHolder.bind(topic);

            final NotificationUser user = topic.getUser();
            topicHolder.userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = CommunityUserActivity.createIntent(getActivity(), user);
                    getActivity().startActivity(intent);
                }
            });

            topicHolder.nodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a fresh NodeActivity for the topic's node, even when it is the node
                    // already shown.
                    Intent intent = NodeActivity.createIntent(getActivity(), topic.getNode());
                    getActivity().startActivity(intent);
                }
            });

            topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = TopicActivity.createIntent(getActivity(), topic);
                    getActivity().startActivity(intent);
                }
            });
        }

        /**
         * The outer activity, used as the context for the intents built in the handlers.
         */
        private NodeActivity getActivity() {
            return NodeActivity.this;
        }
    }
}
