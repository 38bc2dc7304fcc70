/*
 * Lets the user set a minimum area, a maximum area and a floor range, and hands them back to the
 * calling activity. onCreate seeds the three fields from intent extras, with the floor range
 * arriving as JSON, and FilterAdapter binds them into a seven-row list. The adapter's listeners
 * write edits straight back into the fields. The floor range row starts SingleChoiceActivity for a
 * result, and onActivityResult stores the pick and rebinds. The apply button packs the values that
 * are set into a RESULT_OK intent and finishes. Reset clears all three fields, and the up arrow
 * finishes without setting any result.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseErrorHandlerActivity;
import app.elralor.adapter.ChoiceAttributeViewHolder;
import app.elralor.adapter.EditTextAttributeViewHolder;
import app.elralor.adapter.FilterButtonViewHolder;

import app.json.GsonProvider;
import com.google.gson.Gson;

import util.NumberFormatter;
import util.RecyclerViewHelper;
import holder.EmptyViewHolder;

import java.math.BigInteger;
import java.util.ArrayList;

import detail.ChoiceItem;
import detail.FloorRange;
import detail.SingleChoiceType;

import sg.dorladex.propertydb.R;

public class CondoTransactionFilterActivity extends BaseErrorHandlerActivity {

    // Bundle
    public static final String BUNDLE_FILTER_MINIMUM_AREA = "sg.dorladex.propertydb.minimum_area";
    /**
     * Each key names both an extra read in onCreate and the same extra written on apply, so a
     * returned result can be passed straight back in on the next launch.
     */
    public static final String BUNDLE_FILTER_MAXIMUM_AREA = "sg.dorladex.propertydb.maximum_area";
    public static final String BUNDLE_FILTER_FLOOR_RANGE = "sg.dorladex.propertydb.floor_range";

    // Request code
    public static final int REQUEST_CODE_FILTER = 0;

    // Layout
    public RecyclerView recyclerView;

    // Data
    public String minimumArea;
    /**
     * Area fields hold the formatted text shown in the edit rows, not parsed numbers; null or
     * empty means no bound.
     */
    public String maximumArea;
    /**
     * Null means no floor filter; it is set from the intent or from the picker's result.
     */
    public FloorRange floorRange;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_transaction_filter);

        // Missing extras leave the fields null, and they bind as empty edit rows.
        minimumArea = getIntent().getStringExtra(BUNDLE_FILTER_MINIMUM_AREA);
        maximumArea = getIntent().getStringExtra(BUNDLE_FILTER_MAXIMUM_AREA);

        String json = getIntent().getStringExtra(BUNDLE_FILTER_FLOOR_RANGE);
        if (json != null) {
            floorRange = GsonProvider.gson().fromJson(json, FloorRange.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.condo_transaction_filter_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        FilterAdapter adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current floor range untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_FILTER) {
            if (data == null) {
                return;
            }
            ArrayList<ChoiceItem> items = SingleChoiceActivity.optionsFromIntent(data);
            // Only the first returned choice is used, and an empty list changes nothing; the cast
            // relies on the picker returning FloorRange items for the floor-range type it was
            // started with.
            if (items.size() > 0) {
                floorRange = (FloorRange)items.get(0);
                // Rebinds every row so the floor range row shows the new label.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.elralor_activity_filter, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_reset) {
            // Reset only clears the local state; the caller sees nothing until apply is pressed.
            minimumArea = null;
            maximumArea = null;
            floorRange = null;
            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        } else if (id == android.R.id.home) {
            // No setResult call is made here, so the caller receives RESULT_CANCELED, the activity
            // default.
            hideKeyboard();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //
    // RecyclerView Adapter
    //

    public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            // Seven rows: spacers at 0, 3 and 5, the area fields at 1 and 2, the floor range at 4
            // and the apply button at 6.
            return 7;
        }

        @Override
        public final int getItemViewType(int position) {
            // Positions 0, 3 and 5 fall through to type 3 and become EmptyViewHolder.
            if (position == 1 || position == 2) {
                return 1;
            } else if (position == 4) {
                return 2;
            } else if (position == 6) {
                return 0;
            }
            return 3;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                FilterButtonViewHolder viewHolder = (FilterButtonViewHolder) holder;
                // The listener is set again on each bind and reads the fields only when clicked,
                // so the latest edits are what get sent.
                viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        hideKeyboard();
                        Intent data = new Intent();
                        Gson gson = new Gson();
                        // Null or empty areas are left out entirely, so the caller sees a missing
                        // extra rather than an empty string.
                        if (!TextUtils.isEmpty(minimumArea)) {
                            data.putExtra(BUNDLE_FILTER_MINIMUM_AREA, minimumArea);
                        }
                        if (!TextUtils.isEmpty(maximumArea)) {
                            data.putExtra(BUNDLE_FILTER_MAXIMUM_AREA, maximumArea);
                        }
                        if (floorRange != null) {
                            String json = gson.toJson(floorRange, FloorRange.class);
                            data.putExtra(BUNDLE_FILTER_FLOOR_RANGE, json);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            } else if (viewType == 1) {
                EditTextAttributeViewHolder viewHolder = (EditTextAttributeViewHolder) holder;
                if (position == 1) {
                    viewHolder.bind(getString(R.string.filter_minimum_area), minimumArea, getString(R.string.filter_minimum_area_hint));
                    // NEXT on the minimum field moves focus on to the maximum field, whose DONE
                    // action closes input.
                    viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else if (position == 2) {
                    viewHolder.bind(getString(R.string.filter_maximum_area), maximumArea, getString(R.string.filter_maximum_area_hint));
                    viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                // Replaced on every bind, so a recycled holder writes into the field that matches
                // its current position.
                viewHolder.listener = new EditTextAttributeViewHolder.TextChangeListener() {
                    @Override
                    public final void onValueChanged(EditText editText, String value) {
                        // The typed text passes through NumberFormatter.digitsOnly before
                        // Integer.parseInt, and an empty result becomes "". The field is then
                        // rewritten with the formatted text and the cursor moved to its end, so
                        // further typing continues after it.
                        value = NumberFormatter.digitsOnly(value);
                        // Digits past the int range are first capped at its largest value.
                        if (value.length() > 9) {
                            // For example, typing 9999999999 gives 10 digits, and min caps it to
                            // 2147483647 before parsing; 2000000000 also has 10 digits but stays
                            // as it is.
                            value = new BigInteger(value).min(BigInteger.valueOf(Integer.MAX_VALUE)).toString();
                        }
                        final String formatted = !TextUtils.isEmpty(value) ? NumberFormatter.format(Integer.parseInt(value)) : "";
                        editText.setText(formatted);
                        editText.setSelection(formatted.length());
                        if (position == 1) {
                            // The stored value is the formatted text, and that text is what apply
                            // returns to the caller.
                            minimumArea = formatted;
                        } else if (position == 2) {
                            maximumArea = formatted;
                        }
                    }
                };
            } else if (viewType == 2) {
                ChoiceAttributeViewHolder viewHolder = (ChoiceAttributeViewHolder)holder;
                // With no floor range chosen, the row is bound with a null value alongside the
                // hint.
                if (floorRange != null) {
                    viewHolder.bind(getString(R.string.filter_floor_range), floorRange.getLabel(), getString(R.string.filter_floor_range_hint));
                } else {
                    viewHolder.bind(getString(R.string.filter_floor_range), null, getString(R.string.filter_floor_range_hint));
                }
                viewHolder.editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The picker's type is passed under its own key, and its result returns
                        // through REQUEST_CODE_FILTER to onActivityResult.
                        Intent intent = new Intent(CondoTransactionFilterActivity.this, SingleChoiceActivity.class);
                        int type = SingleChoiceType.SingleChoiceTypeFloorRange.getValue();
                        intent.putExtra("sg.dorladex.propertydb.type", type);
                        CondoTransactionFilterActivity.this.startActivityForResult(intent, REQUEST_CODE_FILTER);
                    }
                });
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CondoTransactionFilterActivity.this);
            // The types mirror getItemViewType: 0 is the button, 1 an edit field, 2 the choice
            // row, and anything else a spacer.
            if (viewType == 0) {
                return new FilterButtonViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new EditTextAttributeViewHolder(inflater, parent);
            } else if (viewType == 2) {
                return new ChoiceAttributeViewHolder(inflater, parent);
            }
            return new EmptyViewHolder(inflater, parent);
        }
    }
}
