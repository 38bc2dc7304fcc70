/*
 * Shows the details of a single rental, passed in as JSON, as a fixed six-row list. Row 0 is an
 * empty row, and rows 1 to 5 each pair a string resource label with one field of the rental:
 * block, street, approval date, monthly rent and flat type. Nothing is fetched; every value comes
 * from the intent extra parsed in onCreate.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.json.GsonProvider;

import app.callbacks.BaseErrorHandlerActivity;
import app.estate.HdbRental;
import app.elralor.adapter.TextAttributeViewHolder;

import util.NumberFormatter;
import util.RecyclerViewHelper;
import holder.EmptyViewHolder;

import sg.dorladex.propertydb.R;

public class HDBRentalDetailActivity extends BaseErrorHandlerActivity {

    public static final int startPosition = 0;

    /**
     * Must match the key HDBRentalActivity uses when it opens this screen.
     */
    static final String RENTAL = "sg.dorladex.propertydb.rental";

    /**
     * Stays null when the intent has no RENTAL extra; binding rows 1 to 5 reads it without a
     * check, so the extra is required.
     */
    public HdbRental rental = null;

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdb_rental_detail);

        String text = getIntent().getStringExtra(RENTAL);
        if (text != null) {
            rental = GsonProvider.gson().fromJson(text, HdbRental.class);
        }

        // configure tool bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.hdb_rental_detail_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.setup(this, recyclerView);

        DetailAdapter adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; only the home arrow is handled, in onOptionsItemSelected.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Fixed at six rows, matching positions 0 to 5 handled below. Adding a field means
            // raising this count and extending both getItemViewType and onBindViewHolder.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 1 to 5 are text rows (type 0); every other position, which here is only 0,
            // is the empty row (type 1).
            if (position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
                return 0;
            }

            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(HDBRentalDetailActivity.this);
            if (viewType == 0) {
                return new TextAttributeViewHolder(inflater, parent);
            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            // Type 1 rows carry no data, so the empty holder is left as it was created.
            if (getItemViewType(position) == 0) {

                TextAttributeViewHolder viewHolder = (TextAttributeViewHolder) holder;

                if (position == 1) {
                    viewHolder.bind(getString(R.string.hdb_block), rental.getBlock());
                } else if (position == 2) {
                    viewHolder.bind(getString(R.string.project_street), rental.getStreet());
                } else if (position == 3) {
                    viewHolder.bind(getString(R.string.hdb_approval_date), rental.getApprovalDate());
                } else if (position == 4) {
                    // Formatted the same way as the title of a rental list card: S$ followed by
                    // NumberFormatter's output.
                    String text = String.format("S$%s", NumberFormatter.format(rental.getRent()));
                    viewHolder.bind(getString(R.string.project_monthly_rent), text);
                } else if (position == 5) {
                    viewHolder.bind(getString(R.string.hdb_flat_type), rental.getFlatType());
                }
            }
        }
    }
}
