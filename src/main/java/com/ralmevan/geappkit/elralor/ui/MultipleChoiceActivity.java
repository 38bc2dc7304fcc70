/*
 * Lets the user tick any number of an attribute's options and hands the updated attribute back to
 * the calling screen. onCreate decodes the attribute from a JSON extra, sets each option's
 * selected flag from the attribute's selectedOptions, and wires a search box that narrows the
 * list. The adapter shows either the filtered list or all options. Both lists hold the same option
 * objects, so a tap toggles the flag on the attribute itself. The apply button serializes the
 * attribute and the caller's index into the activity result.
 */
package com.ralmevan.geappkit.elralor.ui;

import app.json.GsonProvider;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.elralor.adapter.MultipleChoiceViewHolder;
import app.model.Attribute;
import app.model.AttributeOption;
import app.base.BaseActivity;
import util.RecyclerViewHelper;
import sg.dorladex.propertydb.R;

public class MultipleChoiceActivity extends BaseActivity  {

    /**
     * Row count used when no attribute was decoded, so the list stays empty.
     */
    public static final int DEFAULT_VALUE = 0;
    public Attribute attribute;
    public int attributeIndex;

    /**
     * Null means there is no search text and the adapter shows every option; otherwise it holds
     * the matching options in their original order.
     */
    public List<AttributeOption> filteredOptions;

    public EditText searchEdit;
    public Button applyButton;

    public RecyclerView recyclerView;

    public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            if(filteredOptions != null) {
                return filteredOptions.size();
            } else {
                if(attribute != null) {
                    return attribute.getOptions().size();
                } else {
                    return DEFAULT_VALUE;
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MultipleChoiceViewHolder vh = (MultipleChoiceViewHolder) viewHolder;

            // position indexes the same list that getItemCount counted, so both methods must check
            // filtered and full mode in the same order.
            if(filteredOptions != null) {
                final AttributeOption option = filteredOptions.get(position);
                vh.bind(option);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the shared option object, then rebinds only this row
                        // so its check state is redrawn.
                        option.selected = !option.selected;
                        notifyItemChanged(position);
                    }
                });
            } else {
                final AttributeOption option = attribute.getOptions().get(position);
                vh.bind(option);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        option.selected = !option.selected;
                        notifyItemChanged(position);
                    }
                });
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(MultipleChoiceActivity.this);
            return new MultipleChoiceViewHolder(inflater, parent, MultipleChoiceActivity.this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elralor_activity_multiple_choice);

        String attributeJson = getIntent().getStringExtra("com.ralmevan.geappkit.attribute");
        if(attributeJson != null) {
            this.attribute = GsonProvider.gson().fromJson(attributeJson, Attribute.class);
            if(attribute != null) {
                //mark selected items
                if(attribute.selectedOptions != null) {
                    // Nested scan that matches by id: an option is marked when any entry of
                    // selectedOptions has the same id, and options with no match keep their
                    // decoded flag.
                    for(AttributeOption opt : attribute.getOptions()) {
                        for(AttributeOption selectedOpt : attribute.selectedOptions) {
                            if(opt.getId() == selectedOpt.getId()) {
                                opt.selected = true;
                                break;
                            }
                        }
                    }
                }

            }
        }
        // Defaults to -1 when the caller passed no index; returnResult sends it back unchanged.
        this.attributeIndex = getIntent().getIntExtra("com.ralmevan.geappkit.attribute_index", -1);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setCustomView(R.layout.elralor_toolbar_multiple_choice);
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            View customView = supportActionBar.getCustomView();
            searchEdit = customView.findViewById(R.id.toolbar_multiple_choice_edit_text);
            ViewGroup applyLayout = customView.findViewById(R.id.toolbar_multiple_choice_apply_layout);
            applyButton = customView.findViewById(R.id.toolbar_multiple_choice_apply_button);

            if(this.attribute != null) {
                searchEdit.setHint(String.format("%s %s",
                        getString(R.string.elralor_search),
                        this.attribute.getName()));
            }

            // Filtering runs on every text change, so the list updates as the user types.
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    if(!TextUtils.isEmpty(text.toString())) {
                        //filter out the matched items
                        filteredOptions = new ArrayList<>();
                        for(AttributeOption opt : attribute.getOptions()) {
                            // Pattern.quote makes the typed text literal, so the match is a
                            // case-insensitive substring search; typing "ar" keeps "Garden" and
                            // "Car Park" but drops "Pool".
                            Pattern pattern = Pattern.compile(Pattern.quote(text.toString()),
                                    Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(opt.getName());
                            if(matcher.find()) {
                                filteredOptions.add(opt);
                            }
                        }
                    } else {
                        // Clearing the box drops the filter, so getItemCount and onBindViewHolder
                        // fall back to the full option list.
                        filteredOptions = null;
                    }

                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            searchEdit.setOnEditorActionListener(new MultipleChoiceEditorActionListener());

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result must be set before finish, because finish delivers whatever
                    // result is set at that moment.
                    MultipleChoiceActivity.this.returnResult();
                    MultipleChoiceActivity.this.hideKeyboard();
                    MultipleChoiceActivity.this.finish();
                }
            });
        }

        //setup views
        this.recyclerView = findViewById(R.id.multiple_choice_recycler_view);
        // The list is set up even without an action bar, in which case searchEdit and applyButton
        // stay null and the list cannot be filtered.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, this.recyclerView);
        this.recyclerView.setAdapter(new OptionAdapter());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The apply item returns the result like the toolbar button does, but leaves the keyboard
        // as it is.
        if(id == R.id.menu_item_apply) {
            returnResult();
            this.finish();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends back the whole attribute rather than a list of choices: the ticks live on its option
     * objects, and selectedOptions stays as it was decoded. Serialization uses a plain Gson
     * instance, so settings of the GsonProvider instance used for reading do not apply here.
     */
    public final void returnResult() {
        Intent data = new Intent();
        Gson gson = new Gson();
        String json = gson.toJson(this.attribute, Attribute.class);
        data.putExtra("com.ralmevan.geappkit.attribute", json);
        data.putExtra("com.ralmevan.geappkit.attribute_index", this.attributeIndex);
        MultipleChoiceActivity.this.setResult(RESULT_OK, data);
    }
}
