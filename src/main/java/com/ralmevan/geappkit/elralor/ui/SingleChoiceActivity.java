/*
 * Lets the user pick one option of an attribute from a searchable list and reports the pick to the
 * calling screen. onCreate decodes the attribute from a JSON extra, copies its options into
 * allOptions, and builds a search box that narrows the list as the text changes. Tapping a row
 * returns the attribute, the caller's index and the chosen option, then closes the screen. The
 * reset button is shown only when no valid index was passed, and it returns the attribute and
 * index without an option.
 */
package com.ralmevan.geappkit.elralor.ui;

import app.json.GsonProvider;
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

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import history.HistoryViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.Attribute;
import app.model.AttributeOption;
import app.base.BaseActivity;
import util.RecyclerViewHelper;
import sg.dorladex.propertydb.R;

public class SingleChoiceActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public Attribute attribute;
    public int attributeIndex;

    /**
     * Filled once in onCreate from the decoded attribute; it stays empty when no attribute could
     * be decoded, which gives zero rows.
     */
    public final ArrayList<AttributeOption> allOptions = new ArrayList<>();

    public EditText searchEdit;
    public Button resetButton;

    /**
     * Null while the search box is empty, and the adapter then shows allOptions; otherwise it
     * holds the matching subset in allOptions order.
     */
    public List<AttributeOption> filteredOptions;

    public RecyclerView recyclerView;
    public ViewGroup resetLayout;

    public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            if(filteredOptions != null) {
                return filteredOptions.size();
            } else {
                return allOptions.size();
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Rows reuse the history list's view holder and show only the option name.
            HistoryViewHolder vh = (HistoryViewHolder) viewHolder;

            if(filteredOptions != null) {
                final AttributeOption option = filteredOptions.get(position);
                vh.bind(option.getName());
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnResult runs before finish because finish delivers whatever result
                        // is set at that moment. The option is captured per row, so a filtered row
                        // returns its own option and not the one at the same index in allOptions.
                        returnResult(SingleChoiceActivity.this, option);
                        SingleChoiceActivity.this.hideKeyboard();
                        SingleChoiceActivity.this.finish();
                    }
                });
            } else {
                final AttributeOption option = allOptions.get(position);
                vh.bind(option.getName());
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnResult(SingleChoiceActivity.this, option);
                        SingleChoiceActivity.this.hideKeyboard();
                        SingleChoiceActivity.this.finish();
                    }
                });
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SingleChoiceActivity.this);
            return new HistoryViewHolder(inflater, parent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elralor_activity_single_choice);

        String attributeJson = getIntent().getStringExtra("com.ralmevan.geappkit.attribute");
        if(attributeJson != null) {
            this.attribute = GsonProvider.gson().fromJson(attributeJson, Attribute.class);
            if(attribute != null) {
                allOptions.addAll(this.attribute.getOptions());
            }
        }
        // Defaults to -1 when no index was passed; it also decides below whether the reset control
        // is shown.
        this.attributeIndex = getIntent().getIntExtra("com.ralmevan.geappkit.attribute_index", -1);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setCustomView(R.layout.elralor_toolbar_single_choice);
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            View customView = supportActionBar.getCustomView();
            searchEdit = customView.findViewById(R.id.toolbar_single_choice_edit_text);
            resetLayout = customView.findViewById(R.id.toolbar_single_choice_reset_layout);
            resetButton = customView.findViewById(R.id.toolbar_single_choice_reset_button);

            // Any index of zero or more hides reset, so the control appears only for the default
            // -1 or another negative index.
            if(attributeIndex >= 0) {
                resetLayout.setVisibility(View.GONE);
            }

            if(attribute != null) {
                searchEdit.setHint(String.format("%s %s",
                        getString(R.string.elralor_search),
                        attribute.getName()));
            }

            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    if(!TextUtils.isEmpty(text.toString())) {
                        //filter out the matched items
                        filteredOptions = new ArrayList<>();
                        for(AttributeOption opt : allOptions) {
                            // Quoting makes the typed text literal, so "(1" is searched as those
                            // two characters. The match is a case-insensitive substring, so "bed"
                            // finds both "Bedroom" and "Flatbed".
                            Pattern pattern = Pattern.compile(Pattern.quote(text.toString()),
                                    Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(opt.getName());
                            if(matcher.find()) {
                                filteredOptions.add(opt);
                            }
                        }
                    } else {
                        filteredOptions = null;
                    }

                    // The filter changes both the row count and the positions, so the whole list
                    // is refreshed rather than single rows.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            searchEdit.setOnEditorActionListener(new SingleChoiceEditorActionListener());

            // Reset differs from a row tap only in leaving out the attribute_option extra, so the
            // caller gets RESULT_OK with no chosen option.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("com.ralmevan.geappkit.attribute_index", attributeIndex);
                    String json = new Gson().toJson(attribute, Attribute.class);
                    data.putExtra("com.ralmevan.geappkit.attribute", json);

                    setResult(RESULT_OK, data);
                    hideKeyboard();
                    finish();
                }
            });
        }

        //setup views
        this.recyclerView = findViewById(R.id.single_choice_recycler_view);
        // Without an action bar the search box and reset button stay null, but the list still
        // works and rows can still be picked.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, this.recyclerView);
        this.recyclerView.setAdapter(new OptionAdapter());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Unlike the multiple-choice screen, up navigation runs hideKeyboard too, but still
            // sets no result.
            this.hideKeyboard();
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so the adapter can call it with the activity, and it must run before finish. The
     * attribute and the option are each serialized with a plain Gson instance rather than the
     * GsonProvider one used for reading. Only the result is set here; hiding the keyboard and
     * finishing are left to the caller.
     */
    public static void returnResult(SingleChoiceActivity activity,AttributeOption option) {
        Intent data = new Intent();
        data.putExtra("com.ralmevan.geappkit.attribute_index", activity.attributeIndex);
        Gson gson = new Gson();
        String attributeJson = gson.toJson(activity.attribute, Attribute.class);
        data.putExtra("com.ralmevan.geappkit.attribute", attributeJson);
        String optionJson = gson.toJson(option, AttributeOption.class);
        data.putExtra("com.ralmevan.geappkit.attribute_option", optionJson);

        activity.setResult(Activity.RESULT_OK, data);
    }
}
