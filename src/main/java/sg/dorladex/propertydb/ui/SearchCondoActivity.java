/*
 * Shows a condo search screen with a text field in the action bar and two stacked lists: one of
 * fixed options (recent queries, a Nearby row, and District, Area, MRT and School pickers) and one
 * of live suggestions. Typing non-empty text hides the options list, shows the suggestion list and
 * asks ApiClient for condo suggestions through a SearchCondoListener that is given this activity.
 * The public suggestions and searchResult fields are what the suggestion adapter reads. A tapped
 * history row, a suggestion, a picker result or the keyboard search action ends either in
 * startSearch, which packs the choice into an Intent for SearchCondoResultActivity, or in a direct
 * jump to NearbyCondoActivity or CondoDetailActivity. Text queries are remembered in the shared
 * SearchHistory, and each history change is broadcast so the options list rebinds.
 */
package sg.dorladex.propertydb.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchCondoLocationCallback;
import app.callbacks.SearchCondoListener;
import app.estate.Area;
import app.estate.District;
import app.estate.Estate;
import app.estate.Mrt;
import app.estate.Neighbourhood;
import app.estate.Project;
import app.estate.School;
import app.estate.SearchResult;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;

import util.RecyclerViewHelper;
import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import holder.NearbyViewHolder;
import viewholders.SuggestionViewHolder;

import history.SearchHistory;

import detail.AreaData;
import detail.ChoiceType;
import detail.DistrictData;
import detail.NamedItem;
import detail.SearchSuggestion;
import detail.SearchSuggestionType;

import broadcast.LocalBroadcastHub;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.dorladex.propertydb.R;

/**
 * Extends BaseErrorHandlerActivity, which supplies the showErrorMessage and hideKeyboard calls
 * used below.
 */
public class SearchCondoActivity extends BaseErrorHandlerActivity
{
    // Constants
    public static final int DEFAULT_FLAGS = 0;
    public static final int REQUEST_CODE = 0;

    /**
     * Builds a styled copy of value in which the first case-insensitive occurrence of query is
     * coloured with colorAttributeValue. For example, value "Bishan Park" with query "park" finds
     * the match at index 7 and styles characters 7 to 10, ending before 11. If query does not
     * occur, the result has only the whole-string bold span, or no span at all before Android P.
     */
    public static SpannableStringBuilder highlightMatch(SearchCondoActivity activity, String value, String query)
    {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(value);

        // The TypefaceSpan constructor that takes a Typeface object needs API 28, hence the
        // version check; older devices get colour highlighting only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) spannableString.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both strings are lowercased so the match ignores case; indexOf returns -1 when there is
        // no match, and that skips both spans below.
        int matchStart = value.toLowerCase().indexOf(query.toLowerCase());
        if (matchStart >= 0)
        {
            // The span end is the match start plus the length of query as passed.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
            // edges.
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorAttributeValue)), matchStart, matchStart + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sets the matched range back to the regular typeface, on top of the bold span over
            // the whole string, so the match differs from the rest by weight as well as by colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) spannableString.setSpan(new TypefaceSpan(Typeface.DEFAULT), matchStart, matchStart + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Adapter for the options list shown while the query is empty. Its rows follow the first three
     * or fewer entries of SearchHistory's condoSearches, so every position check is offset by that
     * history count h. View type 0 is the Nearby row, 1 a tappable text row and 2 a header row.
     */
    public final class SearchOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(SearchCondoActivity.this);

            // Any type other than 0 and 1, including 2, gets a header holder.
            if (viewType == 0) return new NearbyViewHolder(layoutInflater, parent);
            else if (viewType == 1) return new SuggestionViewHolder(layoutInflater, parent);
            else return new HeaderViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The type is recomputed from the position rather than read from the holder, so
            // binding follows the same history-count rules as getItemViewType.
            int viewType = getItemViewType(position);

            if (viewType == 0)
            {
                NearbyViewHolder nearbyViewHolder = (NearbyViewHolder) holder;

                Drawable drawable = getDrawable(R.drawable.ic_elralor_listing_place);
                String text = getString(R.string.search_nearby);

                nearbyViewHolder.iconView.setImageDrawable(drawable);
                nearbyViewHolder.titleView.setText(text);

                // Tapping Nearby shows the spinner first, then either starts the permission flow
                // or hides the spinner and reports that the services are absent.
                nearbyViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Check that Google Play Services is installed before attempting to use location services
                        showProgress(true);

                        // The activity reference is kept for the location fields and is passed
                        // twice to the permission listener.
                        SearchCondoActivity activity = SearchCondoActivity.this;

                        // A result of SUCCESS is treated as "available". The location client and
                        // callback are only created on this path, so they stay null until the user
                        // taps Nearby on a device that has the services.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS)   //Google Play Services is installed
                        {
                            activity.locationClient = LocationServices.getFusedLocationProviderClient(activity);
                            activity.locationCallback = new SearchCondoLocationCallback(activity);

                            // locating is reset before each permission check, so every Nearby tap
                            // starts in the not-locating state. The callback and the listener are
                            // given the activity and can reach these public fields.
                            activity.locating = false;

                            // Dexter requests fine and coarse location together and reports to
                            // SearchCondoPermissionListener; onSameThread runs that listener on
                            // the calling thread. The spinner is not hidden on this path.
                            Dexter.withActivity(activity)
                                    .withPermissions(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .withListener(new SearchCondoPermissionListener(activity, activity))
                                    .onSameThread()
                                    .check();
                        }
                        else //No Google Play Services installed
                        {
                            // The spinner is hidden again before the error because no location
                            // request follows.
                            showProgress(false);
                            showErrorMessage(getString(R.string.location_error_google_play_store));
                        }
                    }
                });
            }
            else if (viewType == 1)
            {
                SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;

                {
                    // h is capped at 3, so a longer history shows only its first three entries.
                    // Queries added through startSearch go to index 0, so these are the newest
                    // ones.
                    int numHistory = Math.min(SearchHistory.getInstance().condoSearches.size(), 3);
                    if (position < numHistory)  //First 3 are the history
                    {
                        // The query is final so the click and long-click listeners below keep the
                        // value bound at this moment, even after the row is rebound.
                        final String query = SearchHistory.getInstance().condoSearches.get(position);
                        suggestionViewHolder.bind(query);

                        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // A history row runs a plain text search with no area, district,
                                // estate, neighbourhood, MRT or school filter. Because the query
                                // is already saved, startSearch adds nothing to history.
                                startSearch(query, null, null, null, null, null, null);  //Search immediately
                            }
                        });
                        // A long press asks before removing the entry. Returning true marks the
                        // event as consumed, so no normal click follows.
                        suggestionViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View v)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SearchCondoActivity.this);
                                builder.setTitle(query)
                                        .setMessage(R.string.search_confirm_delete_history)
                                        .setPositiveButton(
                                                R.string.yes,
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        SearchHistory searchHistory = SearchHistory.getInstance();
                                                        // A new list replaces condoSearches instead of
                                                        // removing entries while iterating it. Matching
                                                        // ignores case, so every saved entry equal to query
                                                        // ignoring case is dropped, not only the one
                                                        // pressed.
                                                        ArrayList<String> remaining = new ArrayList<String>();
                                                        for (String saved : searchHistory.condoSearches)
                                                        {
                                                            if (!saved.equalsIgnoreCase(query)) remaining.add(saved);
                                                        }
                                                        searchHistory.condoSearches = remaining;

                                                        SharedPreferences.Editor editor = searchHistory.preferences.edit();
                                                        // The stored form is a string set, so it keeps which
                                                        // queries exist but not their order. apply writes in
                                                        // the background without blocking the click.
                                                        editor.putStringSet("sg.dorladex.propertydb.search_condo_history", new HashSet<String>(searchHistory.condoSearches));
                                                        editor.apply();

                                                        // The broadcast reaches historyChangedReceiver,
                                                        // which rebinds the options list; the deleted row
                                                        // disappears and every later row shifts up.
                                                        LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
                                                    }
                                                })
                                        .setNegativeButton(
                                                R.string.no,
                                                new DialogInterface.OnClickListener()
                                                {
                                                    // The dialog only closes and history is left as it
                                                    // was.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                    }
                                                })
                                    .setIcon(android.R.drawable.ic_dialog_alert);

                                builder.show();
                                return true;
                            }
                        });
                    }
                    else if (position == numHistory + 3)
                    {
                        // Positions h+3 to h+6 are the four pickers, in the order district, area,
                        // MRT, school.
                        suggestionViewHolder.bind(getString(R.string.project_district));
                        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                DistrictData options = DistrictData.getInstance();
                                // The full district list is handed to SearchChoiceActivity in the
                                // intent.
                                Intent intent = SearchChoiceActivity.createIntent(SearchCondoActivity.this, ChoiceType.SearchChoiceTypeDistrict.getValue(), options.getItems());
                                // Request code 0 sends the result to the district and area branch
                                // of onActivityResult, which reads the type extra to tell the two
                                // apart.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                    else if (position == numHistory + 4)
                    {
                        suggestionViewHolder.bind(getString(R.string.project_area));
                        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                AreaData options = AreaData.getInstance();
                                // Same request code as the district row; the area choice type is
                                // what separates the two results later.
                                Intent intent = SearchChoiceActivity.createIntent(SearchCondoActivity.this, ChoiceType.SearchChoiceTypeArea.getValue(), options.getItems());
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                    else if (position == numHistory + 5)
                    {
                        suggestionViewHolder.bind(getString(R.string.project_mrt));
                        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The MRT and school pickers use the sectioned chooser and pass
                                // only a choice type, with no item list.
                                Intent intent = SearchChoiceSectionActivity.createIntent(SearchCondoActivity.this, ChoiceType.SearchChoiceTypeMRT.getValue());
                                // Request code 1 sends the result to the MRT and school branch of
                                // onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                    else if (position == numHistory + 6)
                    {
                        suggestionViewHolder.bind(getString(R.string.project_school));
                        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                Intent intent = SearchChoiceSectionActivity.createIntent(SearchCondoActivity.this, ChoiceType.SearchChoiceTypeSchool.getValue());
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
            }
        }

        /**
         * The total is the capped history count plus eight fixed rows; with two saved queries that
         * gives 10 rows, positions 0 to 9.
         */
        @Override
        public int getItemCount()
        {
            int      headerCount = 8;
            int historyCount = Math.min(SearchHistory.getInstance().condoSearches.size(), 3);
            return historyCount + headerCount;
        }

        /**
         * With history count h, positions below h are history rows (1), h is a header (2), h+1 is
         * Nearby (0), h+3 to h+5 are pickers (1), h+6 is the school picker (1), and every other
         * position is a header. With h = 2: 0 and 1 are history, 2 is a header, 3 is Nearby, 4 is
         * a header, 5 to 8 are pickers and 9 is a header.
         */
        @Override
        public int getItemViewType(int position)
        {
            // Here headerCount is 6 and is used only to find the school position; it is not the
            // same as the 8 in getItemCount.
            int headerCount = 6;
            int historyCount = Math.min(SearchHistory.getInstance().condoSearches.size(), 3);
            if (position < historyCount) return 1;                                                          //Recent history queries
            else if (position == historyCount + 0) return 2;
            else if (position == historyCount + 1) return 0;                                                //The "Nearby" button
            else if (position == historyCount + 3 || position == historyCount + 4 || position == historyCount + 5) return 1;   //District, area and MRT options
            else if (position == historyCount + headerCount) return 1;                                      //School option

            else return 2;
        }
    };

    /**
     * Adapter for the list shown while the query is non-empty; it reads the activity's public
     * suggestions list and searchResult. Each SearchSuggestion carries a type, an isHeader flag
     * and an index into the matching list of searchResult, so the row text and the click target
     * come from searchResult, not from the suggestion itself.
     */
    public final class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(SearchCondoActivity.this);

            // Type 3, the extra last row, gets an EmptyViewHolder.
            if (viewType == 1) return new SuggestionViewHolder(layoutInflater, parent);
            else if (viewType == 2) return new HeaderViewHolder(layoutInflater, parent);
            else return new EmptyViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            int viewType = getItemViewType(position);

            if (viewType == 1)
            {
                SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
                // suggestion.index selects within the list for the suggestion's type: for example,
                // type MRT with index 2 reads searchResult.getMrts().get(2).
                SearchSuggestion suggestion = suggestions.get(position);

                if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeMRT.getValue())
                {
                    final Mrt mrt = searchResult.getMrts().get(suggestion.index);
                    // The match is highlighted against the query stored in searchResult, not
                    // against the text currently in the search field.
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, mrt.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // MRT and school suggestions go straight to NearbyCondoActivity with
                            // zero coordinates and the chosen item, so no result search runs and
                            // nothing is added to history.
                            Intent intent = NearbyCondoActivity.createIntent(
                                    0.0,
                                    0.0,
                                    SearchCondoActivity.this,
                                    List.of("condo"),
                                    mrt,
                                    null);

                            SearchCondoActivity.this.startActivity(intent);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeArea.getValue())
                {
                    final Area area = searchResult.getAreas().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, area.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Area, district, estate and neighbourhood suggestions run a
                            // filter-only search with a null query, so startSearch records no
                            // history.
                            startSearch(null, List.of(area), null, null, null, null, null);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeDistrict.getValue())
                {
                    final District district = searchResult.getDistricts().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, district.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startSearch(null, null, List.of(district), null, null, null, null);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeEstate.getValue())
                {
                    final Estate estate = searchResult.getEstates().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, estate.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startSearch(null, null, null, List.of(estate), null, null, null);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue())
                {
                    final Neighbourhood neighbourhood = searchResult.getNeighbourhoods().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, neighbourhood.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startSearch(null, null, null, null, List.of(neighbourhood), null, null);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeSchool.getValue())
                {
                    final School school = searchResult.getSchools().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, school.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = NearbyCondoActivity.createIntent(
                                    0.0,
                                    0.0,
                                    SearchCondoActivity.this,
                                    List.of("condo"),
                                    null,
                                    school);

                            SearchCondoActivity.this.startActivity(intent);
                        }
                    });
                }
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeProject.getValue())
                {
                    final Project project = searchResult.getProjects().get(suggestion.index);
                    suggestionViewHolder.bind(highlightMatch(SearchCondoActivity.this, project.getName(), searchResult.getQuery()));
                    suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // A project suggestion skips the result list and opens that project's
                            // detail screen.
                            Intent intent = CondoDetailActivity.createIntent(SearchCondoActivity.this, project);
                            SearchCondoActivity.this.startActivity(intent);
                        }
                    });
                }
            }
            else if (viewType == 2)
            {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                SearchSuggestion suggestion = suggestions.get(position);
                // Header rows use the same type field only to pick a section title; no click
                // listener is set on them.
                if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeMRT.getValue()) headerViewHolder.bind(getString(R.string.search_mrt));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeArea.getValue()) headerViewHolder.bind(getString(R.string.search_area));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeDistrict.getValue()) headerViewHolder.bind(getString(R.string.search_district));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeEstate.getValue()) headerViewHolder.bind(getString(R.string.search_estate));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue()) headerViewHolder.bind(getString(R.string.search_neighbourhood));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeSchool.getValue()) headerViewHolder.bind(getString(R.string.search_school));
                else if (suggestion.type == SearchSuggestionType.SearchSuggestionTypeProject.getValue()) headerViewHolder.bind(getString(R.string.project_projects));
            }
        }

        @Override
        public int getItemCount()
        {
            // There are no rows until a first result is stored. After that, one extra row follows
            // the suggestions, so an empty result still shows a single empty row.
            if (searchResult == null) return 0;
            else return suggestions.size() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Positions past the suggestions, which here means only the extra last row, get type
            // 3.
            if (position < suggestions.size())
            {
                if (suggestions.get(position).isHeader) return 2;
                else return 1;
            }
            else return 3;
        }
    };
    
    // Widgets

    public FusedLocationProviderClient locationClient;
    /**
     * Set by the Nearby click handler, together with locationClient, only when Play Services
     * report SUCCESS.
     */
    public SearchCondoLocationCallback locationCallback;
    /**
     * Public so the location callback and the permission listener, which hold this activity, can
     * read and change it; each Nearby tap resets it to false.
     */
    public boolean locating = false;

    /**
     * Final, so SuggestionAdapter keeps reading the same list object; updates must change this
     * list in place rather than replace it.
     */
    public final ArrayList<SearchSuggestion> suggestions = new ArrayList<SearchSuggestion>();
    /**
     * Null until a first suggestion response is stored; SuggestionAdapter shows no rows while it
     * is null.
     */
    public SearchResult searchResult;

    public RecyclerView recyclerView;
    public RecyclerView suggestionRecyclerView;
    public EditText searchEditText;

    public ProgressBar progressBar;

    /**
     * Swaps the options list and the progress bar with a short fade. Visibility is set before the
     * fade and set again in onAnimationEnd. setListener replaces any earlier listener on the same
     * animator, so a later call's end state wins. With show = true the list fades to alpha 0 and
     * is GONE, while the bar fades to alpha 1 and is VISIBLE.
     */
    public final void showProgress(final boolean show)
    {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        recyclerView.animate().setDuration(duration).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(duration).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Opens SearchCondoResultActivity with the query and, for each non-null filter list, a
     * string-array extra holding one Gson JSON string per item. A null list adds no extra, while
     * an empty list adds an empty array. Each call in this class passes exactly one non-null
     * argument.
     */
    public final void startSearch(final String query, final List<Area> areas, final List<District> districts, final List<Estate> estates, final List<Neighbourhood> neighbourhoods, final ArrayList<Mrt> mrts, final ArrayList<School> schools)
    {
        Intent intent = new Intent(SearchCondoActivity.this, SearchCondoResultActivity.class);

        // The key is always put, even with a null query, so the receiving screen always finds a
        // query extra.
        intent.putExtra("sg.dorladex.propertydb.query", query);

        // One Gson instance serves every list. The explicit class argument tells Gson which type
        // adapter to use for each item.
        Gson gson = new Gson();
        if (areas != null)
        {
            ArrayList<String> areaStrings = new ArrayList<String>();
            for (Area area : areas) areaStrings.add(gson.toJson(area, Area.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.areas", areaStrings);
        }
        if (districts != null)
        {
            ArrayList<String> districtStrings = new ArrayList<String>();
            for (District district : districts) districtStrings.add(gson.toJson(district, District.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.districts", districtStrings);
        }
        if (estates != null)
        {
            ArrayList<String> estateStrings = new ArrayList<String>();
            for (Estate estate : estates) estateStrings.add(gson.toJson(estate, Estate.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.estates", estateStrings);
        }
        if (neighbourhoods != null)
        {
            ArrayList<String> neighbourhoodStrings = new ArrayList<String>();
            for (Neighbourhood neighbourhood : neighbourhoods) neighbourhoodStrings.add(gson.toJson(neighbourhood, Neighbourhood.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.neighbourhoods", neighbourhoodStrings);
        }
        if (mrts != null)
        {
            ArrayList<String> mrtStrings = new ArrayList<String>();
            for (Mrt mrt : mrts) mrtStrings.add(gson.toJson(mrt, Mrt.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.mrts", mrtStrings);
        }
        if (schools != null)
        {
            ArrayList<String> schoolStrings = new ArrayList<String>();
            for (School school : schools) schoolStrings.add(gson.toJson(school, School.class));
            intent.putStringArrayListExtra("sg.dorladex.propertydb.schools", schoolStrings);
        }

        SearchCondoActivity.this.startActivity(intent);

        // Only text searches are remembered; filter-only searches pass a null query and skip this
        // block.
        if (! TextUtils.isEmpty(query))
        {
            // Remember the query unless it is already in the history
            SearchHistory searchHistory = SearchHistory.getInstance();
            boolean alreadySaved = false;
            for (String saved : searchHistory.condoSearches)
            {
                // Matching ignores case, so "Bishan" is not added when "bishan" is already saved.
                if (saved.equalsIgnoreCase(query))
                {
                    alreadySaved = true;
                    break;
                }
            }

            if (!alreadySaved)
            {
                // Inserted at the front so the newest query becomes the first history row of the
                // options list. The list is not trimmed here; the adapter shows only the first
                // three entries.
                searchHistory.condoSearches.add(0, query);

                SharedPreferences.Editor editor = searchHistory.preferences.edit();
                editor.putStringSet("sg.dorladex.propertydb.search_condo_history", new HashSet<String>(searchHistory.condoSearches));
                editor.apply();

                // The same notification as the delete path, so historyChangedReceiver rebinds the
                // options list.
                LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
            }
        }
    }

    /**
     * Request code 0 comes from the District and Area rows and 1 from the MRT and School rows.
     * Results that are not RESULT_OK, or that carry no data, start nothing. In each branch the
     * type extra, which defaults to 0, picks the class the returned NamedItems are cast to, and
     * then startSearch runs with only that list.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (resultCode != RESULT_OK)
        {
            return;
        }

        if (requestCode == 0)   // ChoiceType.SearchChoiceTypeDistrict or ChoiceType.SearchChoiceTypeArea
        {
            if (dataIntent == null) return;
            // Options from the single-list chooser are parsed with SearchChoiceActivity's own
            // helper.
            ArrayList<NamedItem> namedItemArray = SearchChoiceActivity.parseOptions(dataIntent);

            // An empty selection starts no search.
            if (namedItemArray.size() > 0)
            {
                int type = dataIntent.getIntExtra("sg.dorladex.propertydb.type", 0);
                if (type == ChoiceType.SearchChoiceTypeArea.getValue())
                {
                    ArrayList<Area> areas = new ArrayList<Area>();
                    // Each item is cast to Area, so the chooser must return Area instances for the
                    // area type or the cast throws ClassCastException; the district branch below
                    // has the same rule for District.
                    for (NamedItem namedItem : namedItemArray) areas.add((Area) namedItem);

                    startSearch(null, areas, null, null, null, null, null);
                }
                else if (type == ChoiceType.SearchChoiceTypeDistrict.getValue())
                {
                    ArrayList<District> districts = new ArrayList<District>();
                    for (NamedItem namedItem : namedItemArray) districts.add((District) namedItem);

                    startSearch(null, null, districts, null, null, null, null);
                }
            }
        }
        else if (requestCode == 1)  // ChoiceType.SearchChoiceTypeMRT or ChoiceType.SearchChoiceTypeSchool
        {
            if (dataIntent == null) return;
            // Options from the sectioned chooser are read with SearchChoiceSectionActivity's
            // helper; the casts below rely on it returning Mrt or School instances to match the
            // type.
            ArrayList<NamedItem> namedItemArray = SearchChoiceSectionActivity.getOptionsFromIntent(dataIntent);

            if (namedItemArray.size() > 0)
            {
                int type = dataIntent.getIntExtra("sg.dorladex.propertydb.type", 0);
                if (type == ChoiceType.SearchChoiceTypeMRT.getValue())
                {
                    ArrayList<Mrt> mrts = new ArrayList<Mrt>();
                    for (NamedItem namedItem : namedItemArray) mrts.add((Mrt) namedItem);

                    startSearch(null, null, null, null, null, mrts, null);
                }
                else if (type == ChoiceType.SearchChoiceTypeSchool.getValue())
                {
                    ArrayList<School> schools = new ArrayList<School>();
                    for (NamedItem namedItem : namedItemArray) schools.add((School) namedItem);

                    startSearch(null, null, null, null, null, null, schools);
                }
            }
        }
    }

    /**
     * Builds the views and both adapters, wires up the search field and registers the history
     * receiver that onDestroy unregisters.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_condo);

        ActionBar supportActionBar = getSupportActionBar();

        // Without an action bar, searchEditText stays null and the text and keyboard listeners
        // below are not attached.
        if (supportActionBar != null)
        {
            supportActionBar.setCustomView(R.layout.elralor_toolbar_search);
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            supportActionBar.setDisplayHomeAsUpEnabled(true); //Display the back button

            // The search field lives in the custom toolbar view rather than in the activity
            // layout, so it is looked up there.
            searchEditText = supportActionBar.getCustomView().findViewById(R.id.toolbar_search_edit_text);
            searchEditText.setHint(R.string.search_action_search_condo);
        }

        progressBar = findViewById(R.id.search_condo_progress_bar);

        recyclerView = findViewById(R.id.search_condo_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, recyclerView);

        suggestionRecyclerView = findViewById(R.id.search_condo_suggestion_recycler_view);
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, suggestionRecyclerView);

        // Both lists get their adapters at once; afterTextChanged decides which list is visible.
        SearchOptionsAdapter searchOptionsAdapter = new SearchOptionsAdapter();
        recyclerView.setAdapter(searchOptionsAdapter);

        SuggestionAdapter suggestionAdapter = new SuggestionAdapter();
        suggestionRecyclerView.setAdapter(suggestionAdapter);

        if (searchEditText != null)
        {
            searchEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void afterTextChanged(Editable editable)
                {
                    // Fetch suggestions for the query
                    final String query = editable.toString();

                    // Clearing the field swaps back to the options list and sends no request.
                    if (TextUtils.isEmpty(query))
                    {
                        suggestionRecyclerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        suggestionRecyclerView.setVisibility(View.VISIBLE);

                        // A request is sent after each edit that leaves text, with a new
                        // SearchCondoListener for each one.
                        ApiClient.getInstance().searchProjectSuggestions(List.of("condo"), query, new SearchCondoListener(SearchCondoActivity.this));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    // Nothing to do
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Nothing to do
                }
            });

            // The keyboard search action trims the text first, so whitespace-only input returns
            // false and leaves the action to the default handling. afterTextChanged does not trim.
            searchEditText.setOnEditorActionListener((v, actionId, event) ->
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    final String query = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(query))
                    {
                        startSearch(query, null, null, null, null, null, null);
                        return true;
                    }
                }

                return false;
            });
        }

        // Registered here and removed in onDestroy, so the options list refreshes on history
        // changes for the whole life of the activity, including while another screen is on top.
        LocalBroadcastHub.getInstance().registerReceiver(
                historyChangedReceiver,
                new IntentFilter("kSearchHistoryManagerChangedNotification")
        );
    }

    /**
     * Rebinds the options list whenever the search history changes, whether from startSearch or
     * from a deleted history row.
     */
    public final BroadcastReceiver historyChangedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The rebind is posted with runOnUiThread so it runs on the main thread whatever
            // thread delivers the broadcast.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // A full refresh is used because a change in history count shifts the position
                    // of every fixed row.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            };
            runOnUiThread(runnable);
        }
    };

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver, which touches this activity's
        // views, stops getting broadcasts once the activity is gone.
        LocalBroadcastHub.getInstance().unregisterReceiver(historyChangedReceiver);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Focus returns to the search field each time the screen comes back to the front.
        searchEditText.requestFocus();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The keyboard is hidden before finish so that the up button goes through the same exit
            // step as the base activity.
            hideKeyboard();
            // Closing the activity returns to the previous screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true with no items added keeps the options menu empty; the toolbar content is
        // the custom search view set in onCreate.
        return true;
    }
}
