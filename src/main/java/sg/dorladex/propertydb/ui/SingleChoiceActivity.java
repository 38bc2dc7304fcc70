/*
 * Shows a searchable list of options of one kind, chosen by an int type extra, and returns the
 * tapped option to the caller as a JSON string. onCreate fills allOptions for the type, the
 * toolbar's search field rebuilds filteredOptions on each text change, and ChoiceAdapter shows
 * filteredOptions when it is non-null and allOptions otherwise. Tapping a row calls returnOption,
 * which sets the RESULT_OK intent, then hides the keyboard and finishes; optionsFromIntent is the
 * caller-side decoder for that intent. Only three type values are recognised, and any other leaves
 * the list empty.
 */
package sg.dorladex.propertydb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import androidx.appcompat.app.ActionBar;
import app.callbacks.BaseErrorHandlerActivity;
import history.HistoryViewHolder;
import detail.ChoiceItem;
import detail.FloorRange;
import detail.FlatType;
import detail.HdbFloorRange;
import detail.SingleChoiceType;
import util.RecyclerViewHelper;

import sg.dorladex.propertydb.R;

/**
 * Lets the user pick a single option from a searchable list. The kind of
 * options is read from the intent, and the picked option is returned as a
 * JSON string in the result intent.
 */
public class SingleChoiceActivity extends BaseErrorHandlerActivity {

    /**
     * The type read when the intent carries none.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the intent in onCreate; returnOption reads it to pick the serialisation, so it
     * must be set before any row is tapped.
     */
    public int type;
    /**
     * Every option for the type, filled once in onCreate and not changed afterwards.
     */
    public final ArrayList<ChoiceItem> allOptions = new ArrayList<>();
    /**
     * Options matching the search text, or null when the search field is empty; null is what
     * switches the adapter back to allOptions.
     */
    public ArrayList<ChoiceItem> filteredOptions = null;
    public RecyclerView recyclerView;
    public EditText searchEditText;
    /**
     * Hidden in onCreate; nothing in this class shows it again.
     */
    public ViewGroup resetLayout;

    /**
     * @param activity The invoking activity.
     * @param option The selected option.
     * Stores the selected option, serialised according to the current
     * single choice type, in the result intent.
     */
    public static void returnOption(SingleChoiceActivity activity, ChoiceItem option) {
        // The option is stored as a JSON string in the result intent.
        final Intent data = new Intent();
        // Rows come from allOptions built for this same type, so each cast below matches the
        // option's class; an option of another class would throw ClassCastException. For an
        // unrecognised type only the type extra is written, with no options list.
        final int type = activity.type;
        data.putExtra("sg.dorladex.propertydb.type", type);
        Gson gson = new Gson();
        if (type == SingleChoiceType.SingleChoiceTypeFloorRange.getValue()) {
            // A one-element list is stored so the result reads back through optionsFromIntent,
            // which decodes lists.
            ArrayList<String> options = new ArrayList<>();
            options.add(gson.toJson((FloorRange) option, FloorRange.class));
            data.putStringArrayListExtra("sg.dorladex.propertydb.options", options);
        } else if (type == SingleChoiceType.SingleChoiceTypeHDBFloorRange.getValue()) {
            ArrayList<String> options = new ArrayList<>();
            options.add(gson.toJson((HdbFloorRange) option, HdbFloorRange.class));
            data.putStringArrayListExtra("sg.dorladex.propertydb.options", options);
        } else if (type == SingleChoiceType.SingleChoiceTypeHDBFlatType.getValue()) {
            ArrayList<String> options = new ArrayList<>();
            options.add(gson.toJson((FlatType) option, FlatType.class));
            data.putStringArrayListExtra("sg.dorladex.propertydb.options", options);
        }
        // This is the only place a result is set, so leaving any other way gives the caller the
        // default cancelled result.
        activity.setResult(Activity.RESULT_OK, data);
    }

    /**
     * @return The options decoded from the given intent.
     */
    public static ArrayList<ChoiceItem> optionsFromIntent(Intent intent) {
        ArrayList<ChoiceItem> options = new ArrayList<>();
        // The type must match the one used for encoding, because it picks the class each JSON
        // string is parsed into.
        int type = intent.getIntExtra("sg.dorladex.propertydb.type", DEFAULT_VALUE);
        Gson gson = new Gson();
        List<String> jsonOptions = intent.getStringArrayListExtra("sg.dorladex.propertydb.options");
        // A missing list or an unrecognised type yields an empty list, never null; for example, a
        // result from returnOption with the floor range type decodes to one FloorRange.
        if (jsonOptions != null) {
            for (String jsonOption : jsonOptions) {
                if (type == SingleChoiceType.SingleChoiceTypeFloorRange.getValue()) {
                    options.add(gson.fromJson(jsonOption, FloorRange.class));
                } else if (type == SingleChoiceType.SingleChoiceTypeHDBFloorRange.getValue()) {
                    options.add(gson.fromJson(jsonOption, HdbFloorRange.class));
                } else if (type == SingleChoiceType.SingleChoiceTypeHDBFlatType.getValue()) {
                    options.add(gson.fromJson(jsonOption, FlatType.class));
                }
            }
        }
        return options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice);

        // Load the options for the type given in the intent.
        Intent intent = getIntent();
        // The type is compared with each SingleChoiceType value in turn; no match leaves
        // allOptions empty and the list blank.
        type = intent.getIntExtra("sg.dorladex.propertydb.type", DEFAULT_VALUE);
        if (type == SingleChoiceType.SingleChoiceTypeFloorRange.getValue()) {
            allOptions.addAll(FloorRange.createBlockRanges());
        } else if (type == SingleChoiceType.SingleChoiceTypeHDBFloorRange.getValue()) {
            allOptions.addAll(HdbFloorRange.createFloorRanges());
        } else if (type == SingleChoiceType.SingleChoiceTypeHDBFlatType.getValue()) {
            allOptions.addAll(FlatType.createFlatTypes());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The search field comes from this custom view, so without an action bar
            // searchEditText stays null and no filtering is wired up.
            actionBar.setCustomView(R.layout.elralor_toolbar_single_choice);
            // Show the home item and the custom view.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            View view = actionBar.getCustomView();
            searchEditText = view.findViewById(R.id.toolbar_single_choice_edit_text);
            resetLayout = view.findViewById(R.id.toolbar_single_choice_reset_layout);
            Button resetButton = view.findViewById(R.id.toolbar_single_choice_reset_button);
            resetLayout.setVisibility(View.GONE);
            String hint = getString(R.string.elralor_search);
            searchEditText.setHint(hint);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Nothing to do.
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing "a.b" is quoted into a literal, so it matches a label
                    // containing "A.B" in any case but not one containing "axb".
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Case-insensitive match of the literal search text.
                        filteredOptions = new ArrayList<>();
                        for (ChoiceItem choiceItem : allOptions) {
                            Pattern p = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(choiceItem.getLabel());
                            if (m.find()) {
                                filteredOptions.add(choiceItem);
                            }
                        }
                    } else {
                        // No filtering.
                        filteredOptions = null;
                    }
                    // A full refresh is needed because the filter can add or remove any rows;
                    // recyclerView is assigned later in onCreate, but this runs only when the text
                    // changes.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Nothing to do.
                }
            });
            searchEditText.setOnEditorActionListener(new EditorActionListener());
        }
        // The adapter keeps no list of its own and reads filteredOptions or allOptions on every
        // bind and count.
        recyclerView = findViewById(R.id.single_choice_recycler_view);
        RecyclerView.LayoutManager linearLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayout);
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new ChoiceAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up button finishes without calling returnOption, so the caller gets no
        // option.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binding and getItemCount use the same null test on filteredOptions, so positions always fall
     * inside the list being shown.
     */
    public final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(SingleChoiceActivity.this);
            return new HistoryViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ArrayList<ChoiceItem> options;
            // Use the filtered options while a search is active.
            if (filteredOptions != null) {
                options = filteredOptions;
                ChoiceItem choice = options.get(position);
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                historyViewHolder.bind(choice.getLabel());
                // Each bind attaches a fresh listener that captures this position's option, so a
                // recycled row always returns the option it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // We need to return the new option to onActivityResult.
                        SingleChoiceActivity.returnOption(getActivity(), choice);
                        getActivity().hideKeyboard();
                        getActivity().finish();
                    }

                    private SingleChoiceActivity getActivity() {
                        return SingleChoiceActivity.this;
                    }
                });
            } else {
                options = allOptions;
                ChoiceItem choice = options.get(position);
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                historyViewHolder.bind(choice.getLabel());
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // We need to return the new option to onActivityResult.
                        returnOption(getActivity(), choice);
                        getActivity().hideKeyboard();
                        getActivity().finish();
                    }

                    private SingleChoiceActivity getActivity() {
                        return SingleChoiceActivity.this;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            int size;
            // Example: with three options and a search matching one, the count is 1; clearing the
            // search makes it 3 again.
            if (filteredOptions != null) {
                size = filteredOptions.size();
            } else {
                size = allOptions.size();
            }
            return size;
        }
    }
}
