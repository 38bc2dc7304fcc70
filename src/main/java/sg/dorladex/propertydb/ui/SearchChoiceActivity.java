/*
 * Lets the user pick several items from a list of areas, districts, estates, neighbourhoods, MRT
 * stations or schools, and hands the picks back to the caller. createIntent turns each item into a
 * JSON string under a type code, onCreate turns those strings back into NamedItem objects, and a
 * RecyclerView shows them. A search box narrows the rows through filteredOptions. Tapping a row
 * flips its selected flag. returnSelection then puts only the selected items, in the same JSON
 * format, into the activity result, and parseOptions reads either intent back into objects. Taps
 * change the objects in options directly, so the filtered list and the full list always agree on
 * what is selected.
 */
package sg.dorladex.propertydb.ui;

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

import app.callbacks.BaseErrorHandlerActivity;
import app.estate.Area;
import app.estate.District;
import app.estate.Estate;
import app.estate.Mrt;
import app.estate.Neighbourhood;
import app.estate.School;

import adapter.SearchChoiceViewHolder;

import com.google.gson.Gson;

import util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import detail.ChoiceType;
import detail.NamedItem;

import sg.dorladex.propertydb.R;

/**
 * A very simple helper for selecting multiple items from a list presented to the user.
 */
public class SearchChoiceActivity extends BaseErrorHandlerActivity {
    /**
     * Used when the intent has no type extra. A type code that matches no ChoiceType branch leads
     * to an empty list of options.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Holds every item passed in, in intent order. It is filled once in onCreate and never
     * replaced. Taps only change each item's selected flag.
     */
    public final ArrayList<NamedItem> options = new ArrayList<>();
    public int choiceType = DEFAULT_TYPE;
    public EditText searchEditText;
    public Button applyButton;
    public RecyclerView recyclerView;
    /**
     * Null means no filter is active and the adapter shows options. A non-null list, even an empty
     * one, is shown instead of options.
     */
    public ArrayList<NamedItem> filteredOptions = null;

    /**
     * Pulls all options out of the intent.
     */
    public static ArrayList<NamedItem> parseOptions(Intent intent) {
        // Builds a new list and does not touch any activity's fields, so it works on the launch
        // intent and on the result intent alike.
        ArrayList<NamedItem> options = new ArrayList<>();

        int intentChoiceType = intent.getIntExtra("sg.dorladex.propertydb.type", DEFAULT_TYPE);

        Gson gson = new Gson();
        // This is null when the extra was never written, for example for an unknown type code. The
        // result is then an empty list.
        List<String> selectedOptions = intent.getStringArrayListExtra("sg.dorladex.propertydb.options");
        if (selectedOptions != null) {
            // Each string is decoded as the class that matches the type code. Strings under a code
            // that matches no branch are skipped.
            for (String s : selectedOptions) {
                if (intentChoiceType == ChoiceType.SearchChoiceTypeArea.getValue()) {
                    Area a = gson.fromJson(s, Area.class);
                    options.add(a);
                } else if (intentChoiceType == ChoiceType.SearchChoiceTypeDistrict.getValue()) {
                    District d = gson.fromJson(s, District.class);
                    options.add(d);
                } else if (intentChoiceType == ChoiceType.SearchChoiceTypeEstate.getValue()) {
                    Estate e = gson.fromJson(s, Estate.class);
                    options.add(e);
                } else if (intentChoiceType == ChoiceType.SearchChoiceTypeNeighbourhood.getValue()) {
                    Neighbourhood n = gson.fromJson(s, Neighbourhood.class);
                    options.add(n);
                } else if (intentChoiceType == ChoiceType.SearchChoiceTypeMRT.getValue()) {
                    Mrt m = gson.fromJson(s, Mrt.class);
                    options.add(m);
                } else if (intentChoiceType == ChoiceType.SearchChoiceTypeSchool.getValue()) {
                    School school = gson.fromJson(s, School.class);
                    options.add(school);
                }
            }
        }
        return options;
    }

    /**
     * Constructs an intent suitable to launch this activity.
     */
    public static Intent createIntent(BaseErrorHandlerActivity context, int choiceType,
                                      ArrayList<? extends NamedItem> options) {
        // The result of this method is the input that onCreate and parseOptions expect: one int
        // type extra plus one string list of JSON items under the fixed keys.
        Intent intent = new Intent(context, SearchChoiceActivity.class);
        intent.putExtra("sg.dorladex.propertydb.type", choiceType);

        Gson gson = new Gson();
        // Every branch casts each option to its concrete class, so all items must be of the class
        // that matches choiceType or a ClassCastException is thrown. An unknown code writes no
        // options extra.
        if (choiceType == ChoiceType.SearchChoiceTypeArea.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((Area) option, Area.class);
                preOptions.add(data);
            }
            // Example: an area type with three Area items gives three JSON strings here. If the
            // user later selects one, returnSelection writes one string, and parseOptions on that
            // result returns a one-element list of Area.
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        } else if (choiceType == ChoiceType.SearchChoiceTypeDistrict.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((District) option, District.class);
                preOptions.add(data);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        } else if (choiceType == ChoiceType.SearchChoiceTypeEstate.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((Estate) option, Estate.class);
                preOptions.add(data);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        } else if (choiceType == ChoiceType.SearchChoiceTypeNeighbourhood.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((Neighbourhood) option, Neighbourhood.class);
                preOptions.add(data);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        } else if (choiceType == ChoiceType.SearchChoiceTypeMRT.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((Mrt) option, Mrt.class);
                preOptions.add(data);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        } else if (choiceType == ChoiceType.SearchChoiceTypeSchool.getValue()) {
            ArrayList<String> preOptions = new ArrayList<>();
            for (NamedItem option : options) {
                String data = gson.toJson((School) option, School.class);
                preOptions.add(data);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    preOptions);
        }
        return intent;
    }

    /**
     * Returns the selected items as the activity result.
     */
    public final void returnSelection() {
        // Writes the same type code and key as createIntent, so the caller can decode the result
        // with parseOptions.
        Intent intent = new Intent();
        intent.putExtra("sg.dorladex.propertydb.type", choiceType);

        Gson gson = new Gson();
        if (choiceType == ChoiceType.SearchChoiceTypeArea.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                // Only selected items are kept, and they stay in their order in options. The
                // search filter does not affect which items are returned, so a selected item
                // hidden by the current search text is still sent back.
                if (option.selected) {
                    String data = gson.toJson((Area) option, Area.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        } else if (choiceType == ChoiceType.SearchChoiceTypeDistrict.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                if (option.selected) {
                    String data = gson.toJson((District) option, District.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        } else if (choiceType == ChoiceType.SearchChoiceTypeEstate.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                if (option.selected) {
                    String data = gson.toJson((Estate) option, Estate.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        } else if (choiceType == ChoiceType.SearchChoiceTypeNeighbourhood.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                if (option.selected) {
                    String data = gson.toJson((Neighbourhood) option, Neighbourhood.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        } else if (choiceType == ChoiceType.SearchChoiceTypeMRT.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                if (option.selected) {
                    String data = gson.toJson((Mrt) option, Mrt.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        } else if (choiceType == ChoiceType.SearchChoiceTypeSchool.getValue()) {
            ArrayList<String> result = new ArrayList<>();
            for (NamedItem option : options) {
                if (option.selected) {
                    String data = gson.toJson((School) option, School.class);
                    result.add(data);
                }
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.options",
                    result);
        }
        // This only sets the result and does not close the screen; both callers call finish
        // afterwards.
        setResult(RESULT_OK, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_choice);

        choiceType = getIntent().getIntExtra("sg.dorladex.propertydb.type", DEFAULT_TYPE);

        Gson gson = new Gson();
        // Same decoding as parseOptions, but the items go into this activity's options field so
        // that the adapter and the taps share the same objects.
        List<String> selectedOptions = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.options");
        if (selectedOptions != null) {
            for (String s : selectedOptions) {
                if (choiceType == ChoiceType.SearchChoiceTypeArea.getValue()) {
                    Area a = gson.fromJson(s, Area.class);
                    options.add(a);
                } else if (choiceType == ChoiceType.SearchChoiceTypeDistrict.getValue()) {
                    District d = gson.fromJson(s, District.class);
                    options.add(d);
                } else if (choiceType == ChoiceType.SearchChoiceTypeEstate.getValue()) {
                    Estate e = gson.fromJson(s, Estate.class);
                    options.add(e);
                } else if (choiceType == ChoiceType.SearchChoiceTypeNeighbourhood.getValue()) {
                    Neighbourhood n = gson.fromJson(s, Neighbourhood.class);
                    options.add(n);
                } else if (choiceType == ChoiceType.SearchChoiceTypeMRT.getValue()) {
                    Mrt m = gson.fromJson(s, Mrt.class);
                    options.add(m);
                } else if (choiceType == ChoiceType.SearchChoiceTypeSchool.getValue()) {
                    School school = gson.fromJson(s, School.class);
                    options.add(school);
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();
        // With no action bar, the search box and the apply button are never looked up and stay
        // null. Filtering and the button are then not available.
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.elralor_toolbar_multiple_choice);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);

            View toolbarView = actionBar.getCustomView();
            searchEditText = toolbarView.findViewById(R.id.toolbar_multiple_choice_edit_text);
            applyButton = toolbarView.findViewById(R.id.toolbar_multiple_choice_apply_button);

            searchEditText.setHint(getString(R.string.elralor_search));
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // An empty query clears the filter so that every option is shown again.
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        filteredOptions = new ArrayList<>();
                        for (NamedItem n : options) {
                            // Pattern.quote makes the typed text match literally, so characters
                            // such as "." or "(" are not treated as regex syntax. With
                            // CASE_INSENSITIVE and find(), the test is a substring check that
                            // ignores case: typing "ok" keeps "Bukit Batok" and drops "Tampines".
                            Pattern p = Pattern.compile(Pattern.quote(charSequence.toString()), Pattern.CASE_INSENSITIVE );
                            Matcher m = p.matcher(n.getName());
                            if (m.find()) {
                                filteredOptions.add(n);
                            }
                        }
                    } else {
                        filteredOptions = null;
                    }
                    // recyclerView is assigned further down in onCreate. This works because text
                    // changes only arrive after onCreate has returned.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // The listener consumes the keyboard's search action and does nothing else, because
            // filtering already happens on every keystroke.
            searchEditText.setOnEditorActionListener(new EditorActionListener());
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result must be set before finish() so that the calling activity receives
                    // it.
                    returnSelection();
                    SearchChoiceActivity.this.hideKeyboard();
                    finish();
                }
            });
        }

        recyclerView = findViewById(R.id.search_choice_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        RecyclerViewHelper.setup(this, recyclerView);

        ChoiceAdapter adapter = new ChoiceAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here. Returning true only lets the options menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_apply:
                // Same steps as the toolbar apply button, except that the keyboard is not hidden.
                returnSelection();
                finish();
                return true;
            case android.R.id.home:
                // Closes the screen without calling returnSelection. The caller then gets no new
                // selection, and if no result was set earlier, Android reports RESULT_CANCELED.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the activity's fields directly, so any change to options or filteredOptions must be
     * followed by a notify call to keep the list correct.
     */
    public final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(SearchChoiceActivity.this);
            // Each holder gets the activity itself, in addition to the inflater and the parent
            // view.
            return new SearchChoiceViewHolder(layoutInflater, parent, SearchChoiceActivity.this);
        }

        @Override
        public final int getItemCount() {
            // Must match the list used in onBindViewHolder, otherwise positions would index the
            // wrong list.
            if (filteredOptions != null) {
                return filteredOptions.size();
            } else {
                return options.size();
            }
        }

        // Called by RecyclerView to display the data at the specified position. This method should
        // update the contents of the itemView to reflect the item at the given position.
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Holders are recycled, so binding replaces the click listener left by the row's
            // previous item.
            final SearchChoiceViewHolder choiceViewHolder = (SearchChoiceViewHolder) holder;
            if (filteredOptions != null) {
                // Get the data model based on position
                final NamedItem option = filteredOptions.get(position);
                // Set item views based on your views and data model
                choiceViewHolder.bind(option);
                choiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The filtered list holds the same objects as options, so this toggle is
                        // what returnSelection later reads.
                        option.selected = !option.selected;
                        // Rebinds only this row so that it shows the new selected state.
                        notifyItemChanged(position);
                    }
                });
            } else {
                // Get the data model based on position
                final NamedItem option = options.get(position);
                // Set item views based on your views and data model
                choiceViewHolder.bind(option);
                choiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the filtered branch, for when no search text is active.
                        option.selected = !option.selected;
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }
}
