package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callbacks.BaseErrorHandlerActivity;
import nodelist.ListItem;
import util.RecyclerViewHelper;
import session.SessionRegistry;
import app.callanix.viewholder.NodeViewHolder;
import app.callanix.viewholder.SectionViewHolder;

import sg.dorladex.propertydb.R;

/**
 * Shows a list of nodes from items. Nothing here fills items, so with an empty list none of the
 * adapter's item methods are called.
 */
public class NodesActivity extends BaseErrorHandlerActivity {
    public RecyclerView recyclerView;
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
        RecyclerViewHelper.setUp(this, recyclerView);

        NodesActivity.NodeAdapter adapter = new NodesActivity.NodeAdapter();
        // Stable ids need getItemId, and that method throws for any item.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Make sure the shared session registry exists.
        synchronized (SessionRegistry.lock) {
            if (SessionRegistry.instance == null) {
                SessionRegistry.instance = new SessionRegistry();
            }
        }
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
            // Items of this list have no usable id.
            throw new NullPointerException();
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = NodesActivity.this.items.get(position);
            // Every position reports view type 1, so the section holder for type 0 is never
            // created.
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
            getItemViewType(position);
            ListItem item = NodesActivity.this.items.get(position);
            // The holder is always a NodeViewHolder, because getItemViewType never returns 0.
            NodeViewHolder nodeHolder = (NodeViewHolder) holder;
            // Items of this list cannot be bound.
            throw new NullPointerException();
        }
    }
}
