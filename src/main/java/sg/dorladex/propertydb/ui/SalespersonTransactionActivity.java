/*
 * Lists one salesperson's transaction records in a scrolling list, with pull-to-refresh and
 * page-by-page loading. The salesperson travels in the intent as Gson JSON: createIntent writes it
 * and onCreate reads it back under the same extra key. Every request asks ApiClient for that
 * salesperson's id at some offset. A first load or a refresh starts at offset 0 and goes through
 * SalespersonTransactionLoadCallback. Later pages start at the current list size and go through
 * SalespersonTransactionListener, and only while canLoadMore is true. Both callbacks are handed
 * the activity itself. The adapter only reads the transactions list and builds no copy of its own.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SalespersonTransactionListener;
import app.callbacks.SalespersonTransactionLoadCallback;
import app.estate.Salesperson;
import app.estate.SalespersonTransaction;
import sg.dorladex.propertydb.R;
import util.RecyclerViewHelper;
import viewholder.CardViewHolder;

/**
 * A salesperson's transaction records, newest first, paged as HDBRentalActivity pages rentals.
 */
public class SalespersonTransactionActivity extends BaseErrorHandlerActivity {
    /**
     * Decoded once in onCreate; its id keys every records request this screen sends.
     */
    public Salesperson salesperson;
    /**
     * Backs the adapter directly, and its size is the offset of the next page request.
     */
    public final ArrayList<SalespersonTransaction> transactions = new ArrayList<>();
    /**
     * Cleared just before a next-page request is sent, so further scroll events do not send
     * duplicate requests; nothing in this class sets it back to true.
     */
    public boolean canLoadMore = true;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Serializes the salesperson to JSON under the extra key that onCreate reads, so the two must
     * stay in step.
     */
    public static Intent createIntent(Context context, Salesperson salesperson) {
        Intent intent = new Intent(context, SalespersonTransactionActivity.class);
        intent.putExtra("sg.dorladex.propertydb.salesperson", new Gson().toJson(salesperson, Salesperson.class));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_transaction);
        // Reads back the JSON that createIntent wrote; every later request dereferences this
        // object, so the screen must be started with such an intent.
        salesperson = new Gson().fromJson(getIntent().getStringExtra("sg.dorladex.propertydb.salesperson"), Salesperson.class);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.salesperson_transaction_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the row dividers; it comes after setLayoutManager, as the helper needs.
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new TransactionAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll and only when the last row is on screen: with 20
                // items, the first visible at position 12 and 8 rows laid out, 8 + 12 >= 20
                // requests the next page.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    canLoadMore = false;
                    // The offset is the number of records already held; with 20 loaded, the next
                    // page is asked from 20.
                    ApiClient.getInstance().getSalespersonTransactionRecords(salesperson.getId(), transactions.size(), new SalespersonTransactionListener(SalespersonTransactionActivity.this));
                }
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // A pull repeats the first-page request from offset 0 with the same load callback as the
        // initial load.
        swipeRefreshLayout.setOnRefreshListener(() -> ApiClient.getInstance().getSalespersonTransactionRecords(salesperson.getId(), 0, new SalespersonTransactionLoadCallback(this)));
        // Shows the spinner by hand before the first request, since no pull started it.
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getInstance().getSalespersonTransactionRecords(salesperson.getId(), 0, new SalespersonTransactionLoadCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the activity's transactions list on every call, so the list must be changed on the
     * main thread and the adapter notified.
     */
    public final class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(SalespersonTransactionActivity.this), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Uses the two-argument bind, which hides the photo; e.g. title "<date> - <type>" and
            // subtitle "<property type> - <town>".
            SalespersonTransaction record = transactions.get(position);
            ((CardViewHolder) holder).bind(record.getTransactionDate() + " - " + record.getTransactionType(),
                    record.getPropertyType() + " - " + record.getTown());
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }
    }
}
