/*
 * Lets the user edit four HDB resale filters (minimum area, maximum area, flat type and floor
 * range) and returns them to the screen that opened it. onCreate seeds the four activity fields
 * from string extras: areas as plain text, flat type and floor range as JSON. An 8-row adapter
 * shows two numeric inputs, two choice rows that launch SingleChoiceActivity, an apply button and
 * empty spacers. The four fields are the shared state. Text listeners and onActivityResult write
 * them, binding reads them, and the apply button packs the non-empty ones into the result intent
 * under the same keys they were read from. The reset menu item clears all four and rebinds every
 * row.
 */
package sg.dorladex.propertydb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

import androidx.appcompat.app.ActionBar;

import holder.EmptyViewHolder;

import java.math.BigInteger;
import java.util.ArrayList;

import detail.ChoiceItem;
import detail.FlatType;
import detail.HdbFloorRange;
import detail.SingleChoiceType;

import sg.dorladex.propertydb.R;

public class HDBResaleFilterActivity
    extends
        BaseErrorHandlerActivity
{
    /**
     *  member variables
     */
    public RecyclerView recyclerView;

    /**
     * Holds the area exactly as it is shown in the field, already passed through NumberFormatter,
     * not as a number; the apply button returns this text unchanged.
     */
    public String minimumArea;
    public String maximumArea;
    /**
     * A null value means no flat type filter: the row shows only its hint and no flat type extra
     * is returned.
     */
    public FlatType flatType;
    public HdbFloorRange floorRange;

    /**
     *  final members
     */
    public static final int REQUEST_CODE = 0;

    /**
     *  sub-classes
     */
    public final class ResaleFilterAdapter
            extends
            RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public final int getItemViewType(int position) {

            // Layout: positions 1 and 2 are area inputs (type 1), 4 and 5 are choice rows (type
            // 2), 7 is the apply button (type 0), and 0, 3 and 6 fall through to empty spacers
            // (type 3).
            if (position == 1) {
                return 1;
            } else if (position == 2) {
                return 1;
            } else if (position == 4) {
                return 2;
            } else if (position == 5) {
                return 2;
            } else if (position == 7) {
                return 0;
            }

            return 3;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final int viewType = getItemViewType(position);

            if (viewType == 0) {
                final FilterButtonViewHolder buttonViewHolder = (FilterButtonViewHolder)holder;

                // The click handler reads the activity fields when it is clicked, not when the row
                // is bound, so it always sends the latest edits.
                buttonViewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {

                        final HDBResaleFilterActivity activity = getFilterActivity();

                        activity.hideKeyboard();

                        // send the modified filters
                        Intent intent = new Intent();

                        Gson gson = new Gson();

                        // A null or empty area adds no extra at all, so the caller sees a missing
                        // key rather than an empty string.
                        if (!TextUtils.isEmpty(activity.minimumArea)) {
                            intent.putExtra("sg.dorladex.propertydb.minimum_area", activity.minimumArea);
                        }

                        if (!TextUtils.isEmpty(activity.maximumArea)) {
                            intent.putExtra("sg.dorladex.propertydb.maximum_area", activity.maximumArea);
                        }

                        if (activity.flatType != null) {
                            // Flat type and floor range go back as JSON strings, the same form
                            // onCreate expects when reading them.
                            String json = gson.toJson(activity.flatType, FlatType.class);
                            intent.putExtra("sg.dorladex.propertydb.flat_type", json);
                        }

                        if (activity.floorRange != null) {
                            String json = gson.toJson(activity.floorRange, HdbFloorRange.class);
                            intent.putExtra("sg.dorladex.propertydb.floor_range", json);
                        }

                        // RESULT_OK is returned even when no filter is set; in that case the
                        // intent carries no extras.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            } else {

                final HDBResaleFilterActivity activity = HDBResaleFilterActivity.this;

                if (viewType == 1) {

                    EditTextAttributeViewHolder editTextViewHolder
                            = (EditTextAttributeViewHolder)holder;

                    if (position == 1) {
                        editTextViewHolder.bind(getString(R.string.filter_minimum_area),
                                activity.minimumArea,
                                getString(R.string.filter_minimum_area_hint));
                        // The minimum field's keyboard action moves on to the next field, while
                        // the maximum field ends input with DONE.
                        editTextViewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    } else if (position == 2) {
                        editTextViewHolder.bind(getString(R.string.filter_maximum_area),
                                activity.maximumArea,
                                getString(R.string.filter_maximum_area_hint));
                        editTextViewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }

                    // A new listener is set on every bind and captures this row's position, so a
                    // recycled holder writes to the field of the row it now shows.
                    editTextViewHolder.listener
                            = new EditTextAttributeViewHolder.TextChangeListener() {
                        @Override
                        public final void onValueChanged(EditText editText, String newText) {
                            // Each edit is cleaned to digits, limited to the int range, regrouped
                            // by NumberFormatter, and written back. Any string of up to nine
                            // digits is at most 999,999,999 and fits an int, so only longer
                            // strings go through BigInteger. For example, "0000000001" has ten
                            // digits, BigInteger reads it as 1, and the min leaves "1".
                            String text = NumberFormatter.digitsOnly(newText);
                            // Digits past the int range are first capped at its largest value.
                            if (text.length() > 9) {
                                text = new BigInteger(text).min(BigInteger.valueOf(Integer.MAX_VALUE)).toString();
                            }
                            if (!TextUtils.isEmpty(text)) {
                                int value = Integer.parseInt(text);
                                text = NumberFormatter.format(value);
                            } else {
                                // With no digits left, the field is cleared and an empty string is
                                // stored, which the apply button then leaves out.
                                text = "";
                            }
                            editText.setText(text);
                            // The formatted text can differ in length from what was typed, because
                            // separators are added or removed. Moving the cursor to the end keeps
                            // typing at the tail.
                            editText.setSelection(text.length());

                            // The formatted text, not the raw digits, is what gets stored and
                            // later returned.
                            if (position == 1) {
                                getFilterActivity().minimumArea = text;
                            } else if (position == 2) {
                                getFilterActivity().maximumArea = text;
                            }
                        }
                    };

                } else if (viewType == 2) {
                    ChoiceAttributeViewHolder choiceViewHolder = (ChoiceAttributeViewHolder)holder;

                    if (position == 4) {
                        // With no flat type chosen, a null value is bound so only the hint shows.
                        if (activity.flatType != null) {
                            choiceViewHolder.bind(getString(R.string.filter_flat_type),
                                    activity.flatType.getLabel(),
                                    getString(R.string.filter_flat_type_hint));
                        } else {
                            choiceViewHolder.bind(getString(R.string.filter_flat_type),
                                    null,
                                    getString(R.string.filter_flat_type_hint));
                        }

                        choiceViewHolder.editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                final HDBResaleFilterActivity activity = getFilterActivity();
                                // The int passed under the type key tells SingleChoiceActivity
                                // which list to offer; the pick comes back through
                                // onActivityResult.
                                int choiceType
                                        = SingleChoiceType.SingleChoiceTypeHDBFlatType.getValue();
                                Intent intent = new Intent(activity, SingleChoiceActivity.class);
                                intent.putExtra("sg.dorladex.propertydb.type", choiceType);
                                getFilterActivity().startActivityForResult(intent, REQUEST_CODE);
                            }
                        });
                    } else if (position == 5) {
                        if (activity.floorRange != null) {
                            choiceViewHolder.bind(getString(R.string.filter_floor_range),
                                    activity.floorRange.getLabel(),
                                    getString(R.string.filter_floor_range_hint));
                        } else {
                            choiceViewHolder.bind(getString(R.string.filter_floor_range),
                                    null,
                                    getString(R.string.filter_floor_range_hint));
                        }

                        choiceViewHolder.editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                final HDBResaleFilterActivity activity = getFilterActivity();
                                int choiceType
                                        = SingleChoiceType.SingleChoiceTypeHDBFloorRange.getValue();
                                Intent intent = new Intent(activity, SingleChoiceActivity.class);
                                intent.putExtra("sg.dorladex.propertydb.type", choiceType);
                                getFilterActivity().startActivityForResult(intent, REQUEST_CODE);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final HDBResaleFilterActivity activity = HDBResaleFilterActivity.this;
            LayoutInflater inflater = LayoutInflater.from(activity);

            if (viewType == 0) {
                return new FilterButtonViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new EditTextAttributeViewHolder(inflater, parent);
            } else if (viewType == 2) {
                return new ChoiceAttributeViewHolder(inflater, parent);
            }

            return new EmptyViewHolder(inflater, parent);
        }

        @Override
        public final int getItemCount() {
            // Eight rows, positions 0 to 7, matching the layout in getItemViewType.
            return 8;
        }

        /**
         * Gives the anonymous listeners inside the adapter a short way to reach the outer activity
         * and its filter fields.
         */
        final HDBResaleFilterActivity getFilterActivity() {
            return HDBResaleFilterActivity.this;
        }

    }

    /**
     *  override methods
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hdb_resale_filter);

        // Missing extras leave these null, so both area fields start empty.
        minimumArea = getIntent().getStringExtra("sg.dorladex.propertydb.minimum_area");
        maximumArea = getIntent().getStringExtra("sg.dorladex.propertydb.maximum_area");

        String jsonString = getIntent().getStringExtra("sg.dorladex.propertydb.flat_type");
        if (jsonString != null) {
            flatType = GsonProvider.gson().fromJson(jsonString, FlatType.class);
        }

        jsonString = getIntent().getStringExtra("sg.dorladex.propertydb.floor_range");
        if (jsonString != null) {
            floorRange = GsonProvider.gson().fromJson(jsonString, HdbFloorRange.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button in support action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.hdb_resale_filter_recycler_view);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.setup(this, recyclerView);

        HDBResaleFilterActivity.ResaleFilterAdapter adapter
                = new HDBResaleFilterActivity.ResaleFilterAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // The inflated menu provides the reset item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.elralor_activity_filter, menu);

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns early and leaves the current filters as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }

            // Only the first returned choice is used, and its class decides which filter it
            // replaces. An item that is neither type changes nothing, but the rows are still
            // rebound.
            ArrayList<ChoiceItem> choices = SingleChoiceActivity.optionsFromIntent(data);
            if (choices.size() > 0) {
                ChoiceItem selected = choices.get(0);

                if (selected instanceof FlatType) {
                    flatType = (FlatType)selected;
                } else if (selected instanceof HdbFloorRange) {
                    floorRange = (HdbFloorRange)selected;
                }

                // A full rebind refreshes the choice row's label. It also rebinds the area fields
                // from their stored text.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.menu_item_reset) {

            // Reset only clears the form; the cleared filters reach the caller only if the apply
            // button is pressed afterwards.
            minimumArea = null;
            maximumArea = null;
            flatType = null;
            floorRange = null;

            recyclerView.getAdapter().notifyDataSetChanged();

            return true;
        } else if (itemId == android.R.id.home) {
            // Up closes without calling setResult, so the caller receives RESULT_CANCELED and
            // keeps its old filters.
            hideKeyboard();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
