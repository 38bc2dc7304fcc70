/*
 * Shows one condo transaction as a fixed list of label and value rows. onCreate decodes the
 * transaction from a JSON string extra in the launching intent, enables the up arrow and attaches
 * a DetailAdapter to the recycler view. The adapter reads the activity's transaction field each
 * time it binds a row, so the transaction must be set before the list first draws. Pressing the up
 * arrow finishes the activity.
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

import app.callbacks.BaseErrorHandlerActivity;
import app.estate.CondoTransaction;
import app.estate.SaleType;
import app.elralor.adapter.TextAttributeViewHolder;

import app.json.GsonProvider;

import util.NumberFormatter;
import util.RecyclerViewHelper;
import holder.EmptyViewHolder;

import sg.dorladex.propertydb.R;

public class CondoTransactionDetailActivity extends BaseErrorHandlerActivity {

    // Bundle
    public static final String BUNDLE_TRANSACTION = "sg.dorladex.propertydb.transaction";

    // Layout
    public RecyclerView recyclerView;

    // Data
    public CondoTransaction transaction = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_transaction_detail);

        String json = getIntent().getStringExtra(BUNDLE_TRANSACTION);
        if (json != null) {
            // Decodes into a new CondoTransaction with the shared Gson from GsonProvider.
            transaction = GsonProvider.gson().fromJson(json, CondoTransaction.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow's press reaches onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.condo_transaction_detail_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        DetailAdapter adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the options menu has no items of its own.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing the activity returns to the previous screen in the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no backing list: the row count, the view types and the value of each row are all fixed
     * by position.
     */
    public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return 9;
        }

        @Override
        public final int getItemViewType(int position) {
            // Position 0 is the only row of type 1, which becomes an EmptyViewHolder with nothing
            // bound; rows 1 to 8 are text rows.
            if (position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6 || position == 7 || position == 8) {
                return 0;
            }
            return 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Recomputes the type so that the cast below only happens for holders that
            // onCreateViewHolder built as TextAttributeViewHolder.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                TextAttributeViewHolder viewHolder = (TextAttributeViewHolder)holder;
                if (position == 1) {
                    viewHolder.bind(getString(R.string.project_contract_date), transaction.getContractDate());
                } else if (position == 2) {
                    // Whatever NumberFormatter returns for the price is prefixed with "S$"; the
                    // psf row below does the same.
                    String value = String.format("S$%s", NumberFormatter.format(transaction.getPrice()));
                    viewHolder.bind(getString(R.string.project_price), value);
                } else if (position == 3) {
                    String value = NumberFormatter.format(transaction.getAreaSqft());
                    viewHolder.bind(getString(R.string.project_area_sqft), value);
                } else if (position == 4) {
                    String value = String.format("S$%s", NumberFormatter.format(transaction.getPsf()));
                    viewHolder.bind(getString(R.string.project_psf), value);
                } else if (position == 5) {
                    String value = NumberFormatter.format(transaction.getAreaSqm());
                    viewHolder.bind(getString(R.string.project_area_sqm), value);
                } else if (position == 6) {
                    viewHolder.bind(getString(R.string.project_type_of_area), transaction.getAreaType());
                } else if (position == 7) {
                    viewHolder.bind(getString(R.string.project_floor_range), transaction.getFloorRange());
                } else if (position == 8) {
                    // Resale is the default label: only a value equal to the new-sale or sub-sale
                    // enum value changes it, and any other value shows as resale.
                    String value = getString(R.string.project_sale_type_resale);
                    if (transaction.getSaleType() == SaleType.SaleTypeNewSale.getValue()) {
                        value = getString(R.string.project_sale_type_new_sale);
                    } else if (transaction.getSaleType() == SaleType.SaleTypeSubSale.getValue()) {
                        value = getString(R.string.project_sale_type_sub_sale);
                    }
                    viewHolder.bind(getString(R.string.project_sale_type), value);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CondoTransactionDetailActivity.this);
            // Type 0 gets a text row and every other type gets the empty spacer, mirroring
            // getItemViewType.
            if (viewType == 0) {
                return new TextAttributeViewHolder(inflater, parent);
            }
            return new EmptyViewHolder(inflater, parent);
        }
    }
}
