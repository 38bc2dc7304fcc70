/*
 * Shows one HDB resale record as a read-only list of labelled values. onCreate decodes the record
 * from a JSON string extra into the resale field, then gives a vertical RecyclerView an adapter of
 * 13 rows. Row 0 is an empty spacer and rows 1 to 12 each bind one field of the record. The
 * adapter reads resale from the outer activity at bind time, so the record must be decoded before
 * the adapter is attached, as onCreate does. The Up button closes the screen.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseErrorHandlerActivity;
import app.estate.HdbResale;
import app.elralor.adapter.TextAttributeViewHolder;

import app.json.GsonProvider;

import util.NumberFormatter;
import util.RecyclerViewHelper;

import androidx.appcompat.app.ActionBar;

import holder.EmptyViewHolder;

import sg.dorladex.propertydb.R;

public class HDBResaleDetailActivity
    extends
        BaseErrorHandlerActivity
{
    /**
     *  member variables
     */
    public RecyclerView recyclerView;
    /**
     * Stays null when the intent carries no "sg.dorladex.propertydb.resale" extra. Binding rows
     * 1 to 12 reads from it without a null check.
     */
    public HdbResale resale = null;

    /**
     *  inner classes
     */
    public final class ResaleDetailAdapter
        extends
            RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        /**
         * Type 0 covers positions 1 to 12 and type 1 covers the rest. With getItemCount at 13,
         * only row 0 gets type 1. onCreateViewHolder builds a TextAttributeViewHolder for type 0
         * and an EmptyViewHolder otherwise, so both methods must keep these numbers in step.
         */
        @Override
        public final int getItemViewType(int position) {

            // rows 1 to 12 show attributes, every other row uses the empty holder
            if (position == 1
                    || position == 2
                    || position == 3
                    || position == 4
                    || position == 5
                    || position == 6
                    || position == 7
                    || position == 8
                    || position == 9
                    || position == 10
                    || position == 11
                    || position == 12)
                return 0;

            return 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only attribute rows are bound; the empty spacer holder has nothing to fill.
            if (getItemViewType(position) == 0) {
                // The cast holds because onCreateViewHolder creates a TextAttributeViewHolder for
                // every type 0 row.
                TextAttributeViewHolder textViewHolder = (TextAttributeViewHolder)holder;

                final HDBResaleDetailActivity activity = HDBResaleDetailActivity.this;

                if (position == 1) {
                    textViewHolder.bind(getString(R.string.hdb_block), activity.resale.getBlock());
                } else if (position == 2) {
                    textViewHolder.bind(getString(R.string.project_street), activity.resale.getStreet());
                } else if (position == 3) {
                    textViewHolder.bind(getString(R.string.hdb_month), activity.resale.getMonth());
                } else if (position == 4) {
                    // The price is grouped by NumberFormatter and then given a currency prefix. If
                    // the formatter returns "450,000", the row shows "S$450,000".
                    String price = NumberFormatter.format(activity.resale.getPrice());
                    price = String.format("S$%s", price);
                    textViewHolder.bind(getString(R.string.project_price), price);
                } else if (position == 5) {
                    textViewHolder.bind(getString(R.string.hdb_flat_type), activity.resale.getFlatType());
                } else if (position == 6) {
                    textViewHolder.bind(getString(R.string.hdb_flat_model), activity.resale.getFlatModel());
                } else if (position == 7) {
                    textViewHolder.bind(getString(R.string.hdb_storey_range), activity.resale.getStoreyRange());
                } else if (position == 8) {
                    // Square-foot area is formatted like the price but has no currency prefix.
                    String area = NumberFormatter.format(activity.resale.getFloorAreaSqft());
                    textViewHolder.bind(getString(R.string.hdb_floor_area_sqft), area);
                } else if (position == 9) {
                    // Price per square foot gets the same "S$" prefix as the total price at row 4.
                    String price = NumberFormatter.format(activity.resale.getPsf());
                    price = String.format("S$%s", price);
                    textViewHolder.bind(getString(R.string.project_psf), price);
                } else if (position == 10) {
                    String area = NumberFormatter.format(activity.resale.getFloorAreaSqm());
                    textViewHolder.bind(getString(R.string.hdb_floor_area_sqm), area);
                } else if (position == 11) {
                    textViewHolder.bind(getString(R.string.hdb_lease_commence_date), activity.resale.getLeaseCommenceDate());
                } else if (position == 12) {
                    textViewHolder.bind(getString(R.string.hdb_remaining_lease), activity.resale.getRemainingLease());
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final LayoutInflater inflater = LayoutInflater.from(HDBResaleDetailActivity.this);

            if (viewType == 0) {
                return new TextAttributeViewHolder(inflater, parent);

            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        @Override
        public final int getItemCount() {
            // Thirteen rows are the leading spacer plus twelve attribute rows. Raising this
            // without adding positions to getItemViewType only adds more empty rows.
            return 13;
        }
    }

    /**
     *  public methods
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     *  override methods
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hdb_resale_detail);

        // If the extra is absent, resale is left null and the record is not decoded.
        String jsonString = getIntent().getStringExtra("sg.dorladex.propertydb.resale");

        if (jsonString != null) {
            resale = GsonProvider.gson().fromJson(jsonString, HdbResale.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button in support action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.hdb_resale_detail_recycler_view);

        final RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(HDBResaleDetailActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.setup(this, recyclerView);

        // The adapter is attached only after resale has been decoded, so the first bind sees the
        // record.
        HDBResaleDetailActivity.ResaleDetailAdapter adapter
                        = new HDBResaleDetailActivity.ResaleDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be shown, with no items.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
