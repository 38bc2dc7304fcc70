/*
 * Runs the HDB search screen: a search field in the toolbar, a fixed list of search options, and a
 * live list of suggestions that takes its place whenever the field holds text. Every path into
 * results ends in startResults. It serializes the chosen areas, districts, estates,
 * neighbourhoods, MRT stations or schools to JSON extras, opens SearchHDBResultActivity, and
 * records a typed query in the shared SearchHistory. History changes go out as a local broadcast,
 * and historyReceiver answers by redrawing the options list, which shows up to three recent
 * searches. The picker screens return their choices through onActivityResult, and the "nearby" row
 * starts a location permission request.
 */
package sg.dorladex.propertydb.ui;

import app.json.GsonProvider;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import util.RecyclerViewHelper;
import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import holder.NearbyViewHolder;
import viewholders.SuggestionViewHolder;

import app.api.ApiClient;

import app.estate.Area;
import app.estate.District;
import app.estate.Estate;
import app.estate.Mrt;
import app.estate.Neighbourhood;
import app.estate.Project;
import app.estate.School;
import app.estate.SearchResult;

import history.SearchHistory;

import detail.AreaData;
import detail.ChoiceType;
import detail.DistrictData;
import detail.EstateData;
import detail.NamedItem;
import detail.SearchSuggestion;
import detail.SearchSuggestionType;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchHDBLocationCallback;
import app.callbacks.SearchHDBSuggestCallback;

import config.AppConfig;
import broadcast.LocalBroadcastHub;

import sg.dorladex.propertydb.R;

/**
 * The two adapters are inner classes because they read and write this activity's fields directly:
 * suggestions, searchResults, locationClient, locationCallback and locating.
 */
public class SearchHDBActivity extends BaseErrorHandlerActivity {

    /**
     * Set only when the action bar exists, because it is looked up inside the custom toolbar view.
     * It stays null otherwise.
     */
    public EditText searchEdit;
    public ProgressBar progressBar;
    public RecyclerView resultRecycler;
    public RecyclerView suggestionRecycler;

    /**
     * The location fields are created anew on each tap of the nearby row, just before permissions
     * are requested. SearchHDBLocationCallback and the permission listener receive this activity
     * so they can reach them.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Cleared to false before every new location attempt.
     */
    public boolean locating = false;
    public SearchHDBLocationCallback locationCallback;

    /**
     * Stays null until a suggestion response is stored here. While it is null, SuggestionAdapter
     * reports zero items. Suggestion rows index into its lists and use its query for highlighting.
     */
    public SearchResult searchResults;
    /**
     * Flat row model for SuggestionAdapter: section headers and entries mixed in display order.
     * Each entry's index points into the searchResults list that matches its type.
     */
    public final ArrayList<SearchSuggestion> suggestions = new ArrayList<>();

    /**
     * Builds the styled label for a suggestion row. On API 28 and above the whole text is bold.
     * The first case-insensitive match of query gets the attribute colour and, on API 28 and
     * above, a regular typeface. For example, text "Bedok North" with query "north" matches at
     * index 6, so characters 6 to 11 are coloured and unbolded.
     */
    public static SpannableStringBuilder boldAndHighlight(SearchHDBActivity activity, String text, String query) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);

        // The TypefaceSpan(Typeface) constructor only exists from API 28, so older devices get no
        // bold, only the colour highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeBold = Typeface.DEFAULT_BOLD;
            textBuilder.setSpan(new TypefaceSpan(typeBold), 0, textBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The match is found on lowercased copies, but the span length comes from query.length().
        // The highlighted range covers exactly the typed length starting at the match.
        int startIndex = text.toLowerCase().indexOf(query.toLowerCase());
        if (startIndex >= 0) {
            // The later regular-typeface span covers the same range as the bold span, which makes
            // the matched part stand out by weight as well as colour.
            ForegroundColorSpan foreground = new ForegroundColorSpan(activity.getResources().getColor(R.color.colorAttributeValue));
            textBuilder.setSpan(foreground, startIndex, startIndex + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface typeRegular = Typeface.DEFAULT;
                textBuilder.setSpan(new TypefaceSpan(typeRegular), startIndex, startIndex + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return textBuilder;
    }

    /**
     * Fires on the "kSearchHistoryManagerChangedNotification" local broadcast, which this class
     * sends after adding or deleting a history entry. The options list shows history rows, so its
     * whole data set is redrawn.
     */
    public final BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Runnable run = new Runnable() {
                public void run() {
                    resultRecycler.getAdapter().notifyDataSetChanged();
                }
            };

            // Moved onto the UI thread so the adapter refresh is safe whichever thread delivers
            // the broadcast.
            runOnUiThread(run);
        }
    };

    /**
     * Every search path goes through this method. Any list may be null, and a null list adds no
     * extra. Each non-null list becomes an ArrayList of JSON strings, one per element, under its
     * own key. Elements are cast to the type that matches their parameter, so a list holding
     * anything else throws ClassCastException. Only a non-empty query is recorded in history.
     * Selections from pickers and suggestions pass null and leave history untouched.
     */
    public void startResults(String query, List areas, List districts, List estates, List neighbourhoods, ArrayList mrts, ArrayList schools) {
        final Gson gson = new Gson();

        // The query extra is always put, even when null. The result screen therefore gets the key
        // either way.
        Intent intent = new Intent(this, SearchHDBResultActivity.class);
        intent.putExtra("sg.dorladex.propertydb.query", query);
        // Each element is serialized separately rather than as one array. The receiver must parse
        // the string list item by item.
        if (areas != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : areas) {
                String string = gson.toJson((Area)object, Area.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.areas", jsonArr);
        }
        if (districts != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : districts) {
                String string = gson.toJson((District)object, District.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.districts", jsonArr);
        }
        if (estates != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : estates) {
                String string = gson.toJson((Estate)object, Estate.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.estates", jsonArr);
        }
        if (neighbourhoods != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : neighbourhoods) {
                String string = gson.toJson((Neighbourhood)object, Neighbourhood.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.neighbourhoods", jsonArr);
        }
        if (mrts != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : mrts) {
                String string = gson.toJson((Mrt)object, Mrt.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.mrts", jsonArr);
        }
        if (schools != null) {
            ArrayList<String> jsonArr = new ArrayList<>();
            for (Object object : schools) {
                String string = gson.toJson((School)object, School.class);
                jsonArr.add(string);
            }
            intent.putStringArrayListExtra("sg.dorladex.propertydb.schools", jsonArr);
        }
        // The result screen opens before the history check. A query that is already in history
        // still shows results, and only the recording step is skipped.
        startActivity(intent);

        // Example: with history ["Tampines", "Bedok"], the query "bedok" matches
        // case-insensitively and returns early. The query "Yishun" makes the list ["Yishun",
        // "Tampines", "Bedok"].
        if (!TextUtils.isEmpty(query)) {
            SearchHistory searchHistory = SearchHistory.getInstance();
            // Already in history (case-insensitive): nothing to record
            for (String entry : searchHistory.hdbSearches) {
                if (entry.equalsIgnoreCase(query)) {
                    return;
                }
            }
            // Inserting at index 0 keeps the in-memory list newest-first. SearchOptionsAdapter
            // relies on this order to show the latest three.
            searchHistory.hdbSearches.add(0, query);
            SharedPreferences.Editor editor = searchHistory.preferences.edit();
            // A HashSet keeps no order, so the stored set holds the entries but not their
            // newest-first order. That order exists only in the hdbSearches list.
            editor.putStringSet("sg.dorladex.propertydb.search_hdb_history", new HashSet<>(searchHistory.hdbSearches));
            editor.apply();
            // Sent after the preferences edit, so historyReceiver, including the one in this
            // activity, redraws against the updated list.
            LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
        }
    }

    /**
     * Cross-fades between the options list and the progress bar over the system's short animation
     * time. Passing true hides the list and shows the spinner; false does the reverse.
     */
    public void showLoading(final boolean show) {
        int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set both at once and again when each fade ends. The final state is the
        // same whether or not the animation runs to completion.
        resultRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
        // Each call replaces the previous animator listener. A quick true then false leaves the
        // last call's visibility in force when the fade ends.
        resultRecycler.animate().setDuration(animTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resultRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(animTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Request code 0 comes from SearchChoiceActivity (district, area or estate picks). Request
     * code 1 comes from SearchChoiceSectionActivity (MRT or school picks). Cancelled or failed
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, returns before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 0: plain choice list, 1: sectioned choice list
        if (requestCode == 0) {
            // With no data intent there are no choices to parse, so nothing happens.
            if (data == null) return;
            ArrayList<NamedItem> namedItems = SearchChoiceActivity.parseOptions(data);
            if (namedItems.size() > 0) {
                // The type extra defaults to 0 when it is missing. The chosen items are cast to
                // the class for that type and sent to startResults in the matching slot with a
                // null query. A type no branch knows starts nothing.
                final int choiceType = data.getIntExtra("sg.dorladex.propertydb.type", 0);
                if (choiceType == ChoiceType.SearchChoiceTypeArea.getValue()) {
                    ArrayList<Area> areas = new ArrayList<>();
                    for (NamedItem item : namedItems) {
                        areas.add((Area)item);
                    }
                    startResults(null, areas, null, null, null, null, null);
                } else if (choiceType == ChoiceType.SearchChoiceTypeDistrict.getValue()) {
                    ArrayList<District> districts = new ArrayList<>();
                    for (NamedItem item : namedItems) {
                        districts.add((District)item);
                    }
                    startResults(null, null, districts, null, null, null, null);
                } else if (choiceType == ChoiceType.SearchChoiceTypeEstate.getValue()) {
                    ArrayList<Estate> estates = new ArrayList<>();
                    for (NamedItem item : namedItems) {
                        estates.add((Estate)item);
                    }
                    startResults(null, null, null, estates, null, null, null);
                }
            }
        }
        else if (requestCode == 1) {
            // Same flow as code 0, but the items come from the sectioned picker and only the MRT
            // and school types are handled.
            if (data == null) return;
            ArrayList<NamedItem> namedItems = SearchChoiceSectionActivity.getOptionsFromIntent(data);
            if (namedItems.size() > 0) {
                final int choiceType = data.getIntExtra("sg.dorladex.propertydb.type", 0);
                if (choiceType == ChoiceType.SearchChoiceTypeMRT.getValue()) {
                    ArrayList<Mrt> mrts = new ArrayList<>();
                    for (NamedItem item : namedItems) {
                        mrts.add((Mrt)item);
                    }
                    startResults(null, null, null, null, null, mrts, null);
                } else if (choiceType == ChoiceType.SearchChoiceTypeSchool.getValue()) {
                    ArrayList<School> schools = new ArrayList<>();
                    for (NamedItem item : namedItems) {
                        schools.add((School)item);
                    }
                    startResults(null, null, null, null, null, null, schools);
                }
            }
        }
    }

    /**
     * The setup order matters. Both recycler views and their adapters exist before the text
     * listener is attached, because the listener switches their visibility. The history receiver
     * is registered last and stays registered until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_hdb);

        // Without an action bar, searchEdit stays null and neither the text watcher nor the editor
        // action listener is attached.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.elralor_toolbar_search);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The field lives in the custom toolbar layout, so it is found through the action
            // bar's custom view, not through findViewById on the activity.
            searchEdit = actionBar.getCustomView().findViewById(R.id.toolbar_search_edit_text);
            searchEdit.setHint(R.string.search_action_search_hdb);
        }

        progressBar = findViewById(R.id.search_hdb_progress_bar);

        resultRecycler = findViewById(R.id.search_hdb_recycler_view);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, resultRecycler);

        suggestionRecycler = findViewById(R.id.search_hdb_suggestion_recycler_view);
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, suggestionRecycler);

        // SearchOptionsAdapter is the default view. SuggestionAdapter shows zero rows until
        // searchResults is set.
        resultRecycler.setAdapter(new SearchOptionsAdapter());
        suggestionRecycler.setAdapter(new SuggestionAdapter());

        // The text watcher drives live suggestions, and the editor action runs a full search.
        if (searchEdit != null) {
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    final String text = s.toString();

                    // Example: clearing the field shows the options list again and hides
                    // suggestions. Typing "ang" hides the options and sends a suggestion request
                    // for "ang" limited to the "hdb" category.
                    if (TextUtils.isEmpty(text)) {
                        suggestionRecycler.setVisibility(View.GONE);
                        resultRecycler.setVisibility(View.VISIBLE);
                    } else {
                        resultRecycler.setVisibility(View.GONE);
                        suggestionRecycler.setVisibility(View.VISIBLE);

                        // A new callback is made for every keystroke. Each edit sends its own
                        // request, and no earlier request is cancelled here.
                        final SearchHDBSuggestCallback completion = new SearchHDBSuggestCallback(SearchHDBActivity.this);
                        ApiClient.getInstance().searchProjectSuggestions(List.of("hdb"), text, completion);
                    }
                }
            });
            // Handles only the keyboard's search action. Other actions, and a search on blank or
            // whitespace-only text, return false so the default handling runs.
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Trimmed before use, so "  bedok " searches and is recorded as "bedok".
                        final String text = searchEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            startResults(text, null, null, null, null, null, null);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        // Paired with the unregister in onDestroy, which keeps the receiver alive for the
        // activity's whole lifetime.
        IntentFilter intentHistory = new IntentFilter("kSearchHistoryManagerChangedNotification");
        LocalBroadcastHub.getInstance().registerReceiver(historyReceiver, intentHistory);
    }

    /**
     * Returning true with no items inflated shows an empty options menu. The up button is still
     * handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Unregisters the history receiver that onCreate registered, so the hub drops its reference to
     * this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastHub.getInstance().unregisterReceiver(historyReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The toolbar's up arrow closes the screen after hiding the keyboard.
            case android.R.id.home:
                hideKeyboard();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus returns to the search field each time the activity comes back to the foreground.
        searchEdit.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the suggestions list followed by one empty cell. Headers and entries come from
     * suggestions, and each entry's data comes from searchResults.
     */
    public final class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // View types: 1 = suggestion cell, 2 = section header, 3 = trailing empty cell
        @Override
        public int getItemViewType(int position) {
            // Example: suggestions [MRT header, MRT 0, Area header, Area 0, Area 1] gives a count
            // of 6. Positions 0 and 2 are headers, 1, 3 and 4 are suggestion cells, and position 5
            // is the trailing empty cell.
            if (position < suggestions.size()) {
                return suggestions.get(position).isHeader ? 2 : 1;
            } else {
                return 3;
            }
        }

        /**
         * Type 3 and any unknown type fall through to the empty cell holder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchHDBActivity.this);
            if (viewType == 1) {
                return new SuggestionViewHolder(inflater, parent);
            } else if (viewType == 2) {
                return new HeaderViewHolder(inflater, parent);
            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        /**
         * Type 3 rows are left unbound. Types 1 and 2 are dispatched on the suggestion's type
         * value.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            if (viewType == 1) {
                SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder)holder;
                // The suggestion's index is looked up in the searchResults list for its type.
                // Suggestions and searchResults must describe the same response, or the lookup
                // lands on the wrong item or goes out of range.
                final SearchSuggestion suggestion = suggestions.get(position);
                // MRT and school entries open NearbyHDBActivity with 0.0 coordinates. Area,
                // district, estate and neighbourhood entries go through startResults as
                // single-item lists. Project entries open CondoDetailActivity.
                if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeMRT.getValue()) {
                    final Mrt mrt = searchResults.getMrts().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, mrt.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The MRT is passed and the school slot is null, so NearbyHDBActivity
                            // gets the station as its reference point.
                            Intent intent = NearbyHDBActivity.createIntent(SearchHDBActivity.this, mrt, null, 0.0, 0.0);
                            startActivity(intent);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeArea.getValue()) {
                    final Area area = searchResults.getAreas().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, area.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A single area goes in the areas slot with a null query, so no
                            // history entry is written.
                            startResults(null, List.of(area), null, null, null, null, null);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeDistrict.getValue()) {
                    final District district = searchResults.getDistricts().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, district.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startResults(null, null, List.of(district), null, null, null, null);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeEstate.getValue()) {
                    final Estate estate = searchResults.getEstates().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, estate.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startResults(null, null, null, List.of(estate), null, null, null);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue()) {
                    final Neighbourhood neighbourhood = searchResults.getNeighbourhoods().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, neighbourhood.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startResults(null, null, null, null, List.of(neighbourhood), null, null);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeSchool.getValue()) {
                    final School school = searchResults.getSchools().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, school.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = NearbyHDBActivity.createIntent(SearchHDBActivity.this, null, school, 0.0, 0.0);
                            startActivity(intent);
                        }
                    });
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeProject.getValue()) {
                    final Project project = searchResults.getProjects().get(suggestion.index);
                    suggestionViewHolder.bind(boldAndHighlight(SearchHDBActivity.this, project.getName(), searchResults.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = CondoDetailActivity.createIntent(SearchHDBActivity.this, project);
                            startActivity(intent);
                        }
                    });
                }
            } else if (viewType == 2) {
                // A header row's title comes from its type. A type no branch knows leaves the
                // holder's previous text unchanged.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                SearchSuggestion suggestion = suggestions.get(position);
                if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeMRT.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_mrt));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeArea.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_area));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeDistrict.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_district));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeEstate.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_estate));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_neighbourhood));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeSchool.getValue()) {
                    headerViewHolder.bind(getString(R.string.search_school));
                } else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeProject.getValue()) {
                    headerViewHolder.bind(getString(R.string.project_projects));
                }
            }
        }

        /**
         * Returns 0 until searchResults is set. After that it returns one more than the
         * suggestions, for the trailing empty cell.
         */
        @Override
        public int getItemCount() {
            if (searchResults == null) {
                return 0;
            } else {
                return suggestions.size() + 1;
            }
        }
    }

    /**
     * Lays out the idle screen. With h as the number of history rows, capped at 3, positions 0 to
     * h-1 are recent searches, h is a header, h+1 is the nearby row and h+2 is a header. Positions
     * h+3 to h+7 are district, area, MRT, school and estate, and h+8 is a final header, for h+9
     * rows in all.
     */
    public final class SearchOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // View types: 0 = nearby cell, 1 = search cell, 2 = header
        @Override
        public int getItemViewType(int position) {
            // Computed the same way in getItemViewType, onBindViewHolder and getItemCount. All
            // three must agree or positions will map to the wrong rows.
            int historyCount = Math.min(SearchHistory.getInstance().hdbSearches.size(), 3);

            // Example with two history entries (h = 2): 0 and 1 are history, 2 is a header, 3 is
            // nearby, 4 is a header, 5 to 9 are the five pickers and 10 is the last header, for a
            // count of 11.
            if (position < historyCount) {
                return 1;
            } else if (position == historyCount) {
                return 2;
            } else if (position == historyCount + 1) {
                // Only one row uses type 0, and that row starts the location lookup.
                return 0;
            } else if (position == historyCount + 3) {
                return 1;
            } else if (position == historyCount + 4) {
                return 1;
            } else if (position == historyCount + 5) {
                return 1;
            } else if (position == historyCount + 6) {
                return 1;
            } else if (position == historyCount + 7) {
                return 1;
            } else {
                // Covers h, h+2, h+8 and any other leftover position. All of these get the header
                // holder.
                return 2;
            }
        }

        /**
         * Type 2 and any unknown type get a HeaderViewHolder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchHDBActivity.this);
            if (viewType == 0) {
                return new NearbyViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new SuggestionViewHolder(inflater, parent);
            } else {
                return new HeaderViewHolder(inflater, parent);
            }
        }

        /**
         * Type 1 rows are told apart by position relative to h, using the same offsets as
         * getItemViewType. The type 0 row gets the nearby icon, title and click handling.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Context context = SearchHDBActivity.this;
            int viewType = getItemViewType(position);

            if (viewType == 1) {
                SuggestionViewHolder searchViewHolder = (SuggestionViewHolder)holder;

                // Recomputed here and not cached, so a history change between layout passes still
                // lines up after notifyDataSetChanged.
                final int historyCount = Math.min(SearchHistory.getInstance().hdbSearches.size(), 3);
                if (position < historyCount) {
                    // Positions below historyCount index straight into hdbSearches, which newest-first
                    // insertion keeps ordered.
                    final String historyItem = SearchHistory.getInstance().hdbSearches.get(position);

                    searchViewHolder.bind(historyItem);
                    // Tapping a history row reruns that query. Because it is already in history,
                    // startResults opens results without changing the list.
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startResults(historyItem, null, null, null, null, null, null);
                        }
                    });
                    // A long press asks for confirmation before deleting. Returning true consumes
                    // the press so it is not also treated as a click.
                    searchViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SearchHDBActivity.this);
                            builder.setTitle(historyItem);
                            builder.setMessage(R.string.search_confirm_delete_history);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Every entry equal to the item ignoring case is removed, not
                                    // only the first. Example: deleting "Bedok" from ["bedok",
                                    // "Tampines", "BEDOK"] leaves ["Tampines"].
                                    SearchHistory searchHistory = SearchHistory.getInstance();
                                    ArrayList<String> remaining = new ArrayList<>();
                                    for (String entry : searchHistory.hdbSearches) {
                                        if (!entry.equalsIgnoreCase(historyItem)) {
                                            remaining.add(entry);
                                        }
                                    }
                                    // The list is replaced by a new one rather than changed in
                                    // place. Code holding the old list keeps its old contents.
                                    searchHistory.hdbSearches = remaining;
                                    SharedPreferences.Editor editor = searchHistory.preferences.edit();
                                    // Persisted the same way startResults does, so the stored set
                                    // and the in-memory list stay in step.
                                    editor.putStringSet("sg.dorladex.propertydb.search_hdb_history",
                                            new HashSet<>(searchHistory.hdbSearches));
                                    editor.apply();
                                    // This broadcast lets historyReceiver redraw the list, which
                                    // updates h and shifts every later row.
                                    LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
                                }
                            });
                            builder.setNegativeButton(R.string.no, new NoOpClickListener());
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                            return true;
                        }
                    });
                } else if (position == historyCount + 3) {
                    // District and area rows use the flat picker with request code 0 and pass the
                    // full item list from their singleton data source.
                    searchViewHolder.bind(context.getString(R.string.project_district));
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type value travels in the intent and comes back in the result's
                            // "sg.dorladex.propertydb.type" extra. That is how onActivityResult
                            // knows which class to cast to.
                            Intent intent = SearchChoiceActivity.createIntent(SearchHDBActivity.this, ChoiceType.SearchChoiceTypeDistrict.getValue(), DistrictData.getInstance().getItems());
                            startActivityForResult(intent, 0);
                        }
                    });
                } else if (position == historyCount + 4) {
                    searchViewHolder.bind(context.getString(R.string.project_area));
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SearchChoiceActivity.createIntent(SearchHDBActivity.this, ChoiceType.SearchChoiceTypeArea.getValue(), AreaData.getInstance().getItems());
                            startActivityForResult(intent, 0);
                        }
                    });
                } else if (position == historyCount + 5) {
                    searchViewHolder.bind(context.getString(R.string.project_mrt));
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // MRT and school rows use the sectioned picker with request code 1.
                            // Only the choice type is passed, and no item list.
                            Intent intent = SearchChoiceSectionActivity.createIntent(SearchHDBActivity.this, ChoiceType.SearchChoiceTypeMRT.getValue());
                            startActivityForResult(intent, 1);
                        }
                    });
                } else if (position == historyCount + 6) {
                    searchViewHolder.bind(context.getString(R.string.project_school));
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SearchChoiceSectionActivity.createIntent(SearchHDBActivity.this, ChoiceType.SearchChoiceTypeSchool.getValue());
                            startActivityForResult(intent, 1);
                        }
                    });
                } else if (position == historyCount + 7) {
                    searchViewHolder.bind(context.getString(R.string.project_estate));
                    searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Estate list is bundled as a raw JSON resource
                            InputStream stream = AppConfig.getInstance().context.getResources().openRawResource(R.raw.estate);
                            // The estate list is reread and parsed on every tap, on the UI thread.
                            Writer writer = new StringWriter();
                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                                // Lines are joined with their line breaks dropped. JSON does not
                                // need whitespace between tokens, so Gson still parses the joined
                                // text.
                                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                                    writer.write(line);
                                }
                            } catch (Exception e) {
                                Log.e("EstateData", "Unhandled exception while using JSONResourceReader", e);
                            } finally {
                                // The stream is closed even after a read error. Read and close
                                // failures are only logged, and parsing goes ahead on whatever
                                // text was read.
                                try {
                                    stream.close();
                                } catch (Exception e) {
                                    Log.e("EstateData", "Unhandled exception while using JSONResourceReader", e);
                                }
                            }
                            // The parsed EstateData's items are handed to the flat picker under
                            // request code 0, so the result is handled by onActivityResult's
                            // estate branch.
                            EstateData estateData = GsonProvider.gson().fromJson(writer.toString(), EstateData.class);
                            Intent intent = SearchChoiceActivity.createIntent(SearchHDBActivity.this, ChoiceType.SearchChoiceTypeEstate.getValue(), estateData.getItems());
                            startActivityForResult(intent, 0);
                        }
                    });
                }
            } else if (viewType == 0) {
                // Icon and title are set on each bind, because the holder is not given them
                // anywhere else.
                NearbyViewHolder nearbyViewHolder = (NearbyViewHolder)holder;
                Drawable icon = context.getDrawable(R.drawable.ic_elralor_listing_place);
                String title = context.getString(R.string.search_nearby);

                nearbyViewHolder.iconView.setImageDrawable(icon);
                nearbyViewHolder.titleView.setText(title);
                nearbyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner appears before the Play services check, so the failure
                        // branch must hide it again.
                        showLoading(true);

                        // Fused location needs Google Play services. On any other availability
                        // result, the error path runs and no permission is requested.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                            locationClient = LocationServices.getFusedLocationProviderClient(SearchHDBActivity.this);
                            locationCallback = new SearchHDBLocationCallback(SearchHDBActivity.this);
                            // The client and callback are rebuilt and the flag is cleared on every
                            // tap, so each lookup starts fresh.
                            locating = false;

                            // Requests fine and coarse location together. With onSameThread,
                            // Dexter delivers the listener's callbacks on the calling thread, here
                            // the UI thread. SearchHDBPermissionListener receives the activity
                            // twice, once as context and once as owner.
                            Dexter.withActivity(SearchHDBActivity.this)
                                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .withListener(new SearchHDBPermissionListener(SearchHDBActivity.this, SearchHDBActivity.this)).onSameThread().check();
                        } else {
                            // Hides the spinner before showing the Play services error, so the
                            // options list comes back.
                            showLoading(false);
                            showErrorMessage(getString(R.string.location_error_google_play_store));
                        }
                    }
                });
            }
        }

        /**
         * The count uses the same cap of 3 as getItemViewType, so there are never more than twelve
         * rows however long the history is.
         */
        @Override
        public int getItemCount() {
            int historyCount = Math.min(SearchHistory.getInstance().hdbSearches.size(), 3);
            // Nine fixed rows: three headers, the nearby row and five picker rows.
            return historyCount + 9;
        }
    }
}
