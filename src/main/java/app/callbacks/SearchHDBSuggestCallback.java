/*
 * Takes search suggestions from the server and flattens them into the list that
 * SearchHDBActivity's suggestion view renders. A response is applied only if its query equals the
 * trimmed text now in the search box, so late answers to earlier keystrokes are dropped. An
 * accepted result replaces searchResults, and suggestions is rebuilt section by section in fixed
 * order: MRT, area, district, estate, neighbourhood, school, project. Each non-empty section adds
 * a header entry plus one entry per item that points back into that section by index. Errors are
 * ignored, so the previous suggestions stay on screen.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import app.estate.SearchResult;
import detail.SearchSuggestion;
import detail.SearchSuggestionType;
import sg.dorladex.propertydb.ui.SearchHDBActivity;

/**
 * The api call result listener for searching suggestions. The result is only used while it
 * still matches the current query. Fetched suggestions are put to respective sections of the
 * result and then we rebuild the display items through {@link SearchHDBActivity#suggestions}.
 */
public final class SearchHDBSuggestCallback implements ResultCallback {

    private final SearchHDBActivity activity;

    public SearchHDBSuggestCallback(SearchHDBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SearchResult searchResult = (SearchResult) result;
        // Trimmed so leading or trailing spaces do not make a current response look stale; the
        // comparison is case-sensitive.
        String query = activity.searchEdit.getText().toString().trim();
        if (query.contentEquals(searchResult.getQuery())) {
            // Stored before rebuilding so the adapter can resolve each entry's type and index into
            // the matching section list of this result.
            activity.searchResults = searchResult;

            // Cleared first; if every section is empty the rebuilt list stays empty and the view
            // shows no suggestions.
            activity.suggestions.clear();

            // Build all suggestions into one list.
            if (activity.searchResults.getMrts().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeMRT.getValue();
                header.isHeader = true;
                // -1 marks a header, which refers to no item; item entries use 0 to size minus 1.
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getMrts().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeMRT.getValue();
                    suggest.isHeader = false;
                    // i is the position within getMrts(), not within suggestions, so it must be
                    // looked up in the section list for this type.
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }
            // Area section, built the same way and placed after MRT entries.
            if (activity.searchResults.getAreas().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeArea.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getAreas().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeArea.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }
            // District section, placed after areas.
            if (activity.searchResults.getDistricts().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeDistrict.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getDistricts().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeDistrict.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }
            // Estate section, placed after districts.
            if (activity.searchResults.getEstates().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeEstate.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getEstates().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeEstate.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }

            // Neighbourhood section, placed after estates.
            if (activity.searchResults.getNeighbourhoods().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getNeighbourhoods().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }

            // School section, placed after neighbourhoods.
            if (activity.searchResults.getSchools().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeSchool.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getSchools().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeSchool.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }

            // Project section, always last when present.
            if (activity.searchResults.getProjects().size() > 0) {
                SearchSuggestion header = new SearchSuggestion();
                header.type = SearchSuggestionType.SearchSuggestionTypeProject.getValue();
                header.isHeader = true;
                header.index = -1;
                activity.suggestions.add(header);
                for (int i = 0; i < activity.searchResults.getProjects().size(); i++) {
                    SearchSuggestion suggest = new SearchSuggestion();
                    suggest.type = SearchSuggestionType.SearchSuggestionTypeProject.getValue();
                    suggest.isHeader = false;
                    suggest.index = i;
                    activity.suggestions.add(suggest);
                }
            }

            // One full redraw after all sections are built, rather than one per section.
            activity.suggestionRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Failures leave suggestions and searchResults as the last matching response built them.
     */
    @Override
    public void onError(ApiError error) {
        // Ignore suggestions error.
    }
}
