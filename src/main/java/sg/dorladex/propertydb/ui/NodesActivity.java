/*
 * onCreate sets up a RecyclerView, makes sure SessionRegistry.instance exists, and fetches all
 * nodes from ApiClient once. The fetched nodes are folded into ListItem pairs in items, which
 * NodeAdapter binds to the left and right buttons of one row layout. Menu choices for
 * notifications and profile send a logged-out user to the account screen instead.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import community.Node;
import nodelist.ListItem;
import util.RecyclerViewHelper;
import session.SessionManager;
import session.SessionRegistry;
import app.callanix.viewholder.NodeViewHolder;
import app.callanix.viewholder.SectionViewHolder;

import sg.dorladex.propertydb.R;

/**
 * Shows a list of nodes from items, two nodes a row; a node opens its topics. The menu leads to
 * the topic search, the community notifications and the user's own community page.
 */
public class NodesActivity extends BaseErrorHandlerActivity {
    public RecyclerView recyclerView;
    /**
     * Each entry pairs two nodes. left is always set; right is null only in the last entry of an
     * odd-length list.
     */
    public final ArrayList<ListItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nodes);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.nodes_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        NodesActivity.NodeAdapter adapter = new NodesActivity.NodeAdapter();
        // Stable ids come from the row's left node.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Make sure the shared session registry exists.
        synchronized (SessionRegistry.lock) {
            if (SessionRegistry.instance == null) {
                SessionRegistry.instance = new SessionRegistry();
            }
        }

        ApiClient.getInstance().getNodes(new ResultCallback<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                // Steps by two. Example: 5 nodes give (0,1), (2,3) and (4, null), three rows.
                for (int i = 0; i < nodes.size(); i += 2) {
                    items.add(new ListItem(nodes.get(i), i + 1 < nodes.size() ? nodes.get(i + 1) : null));
                }
                // Items are only appended, never cleared; this fetch runs once per activity
                // instance.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError error) {
                // Failures go to handleApiError from the base class, and items stays empty.
                handleApiError(error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_nodes, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.menu_item_search) {
            startActivity(new Intent(this, SearchTopicActivity.class));
            return true;
        }
        if (id == R.id.menu_item_notification || id == R.id.menu_item_profile) {
            // Both show the user's own posts, so they need a login.
            if (!SessionManager.getInstance().isLoggedIn()) {
                startActivity(AccountActivity.createIntent(this));
            } else if (id == R.id.menu_item_notification) {
                startActivity(new Intent(this, CommunityNotificationActivity.class));
            } else {
                startActivity(new Intent(this, CommunityProfileActivity.class));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final class NodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return NodesActivity.this.items.size();
        }

        @Override
        public long getItemId(int position) {
            ListItem item = NodesActivity.this.items.get(position);
            // Works for every row because the pairing loop always sets left.
            return item.left.getId();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports type 1, so onCreateViewHolder always builds a NodeViewHolder and
            // the cast in onBindViewHolder holds.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(NodesActivity.this);
            if (viewType == 0) {
                return new SectionViewHolder(inflater, parent);
            }
            else {
                return new NodeViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItem item = NodesActivity.this.items.get(position);
            NodeViewHolder nodeHolder = (NodeViewHolder) holder;
            bind(nodeHolder.itemView.findViewById(R.id.node_left_button), item.left);
            bind(nodeHolder.itemView.findViewById(R.id.node_right_button), item.right);
        }

        private void bind(Button button, final Node node) {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
            button.setVisibility(node == null ? View.INVISIBLE : View.VISIBLE);
            if (node != null) {
                button.setText(node.getTitle());
                // Binding again replaces the listener, so a reused row opens its current node.
                button.setOnClickListener(v -> startActivity(NodeActivity.createIntent(NodesActivity.this, node)));
            }
        }
    }
}
