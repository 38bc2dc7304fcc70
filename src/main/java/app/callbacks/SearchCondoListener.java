/*
 * Turns a search result into a flat list of suggestion rows for the recycler of
 * SearchCondoActivity. A result is used only when its query equals the current trimmed text in the
 * search box, so a reply to an older query is dropped. Groups are added in a fixed order: MRT,
 * area, district, estate, neighbourhood, school, project. Each non-empty group adds a header row
 * and then one row per item. A row holds only the group type and an index into the matching list
 * of the stored searchResult. Errors are ignored and leave the current suggestions in place.
 */
package app.callbacks;

import app.estate.SearchResult;
import api.ApiError;
import api.ResultCallback;
import detail.SearchSuggestion;
import detail.SearchSuggestionType;
import sg.dorladex.propertydb.ui.SearchCondoActivity;

public final class SearchCondoListener implements ResultCallback<SearchResult> {

    public final SearchCondoActivity activity;

    public SearchCondoListener(SearchCondoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResult result) {
        // Only the box text is trimmed. For example, a box reading " tampines " matches a result
        // for "tampines", but "tampine" does not, and then nothing at all changes, not even the
        // adapter.
        if (activity.searchEditText.getText().toString().trim().contentEquals(result.getQuery())) {
            // Kept on the activity because each row stores only a type and an index into this
            // result's lists.
            activity.searchResult = result;
            // Old rows are removed before new ones are built, so the list is rebuilt whole for
            // each accepted result.
            activity.suggestions.clear();
            if (activity.searchResult.getMrts().size() > 0) {
                // Group header row: isHeader true, with index -1. Item rows follow, isHeader false,
                // with index set to the item's position in its own list, e.g. two MRTs give rows -1,
                // 0, 1.
                SearchSuggestion s = new SearchSuggestion();
                // type carries the group type, for the header and its items alike.
                s.type = SearchSuggestionType.SearchSuggestionTypeMRT.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getMrts().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeMRT.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            // Areas follow the same header-then-items pattern. The index restarts at 0 in each
            // group, so a row is told apart only by its type and index together.
            if (activity.searchResult.getAreas().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeArea.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getAreas().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeArea.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            if (activity.searchResult.getDistricts().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeDistrict.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getDistricts().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeDistrict.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            // For example, 2 MRTs and 1 estate with every other group empty give five rows: MRT
            // -1, MRT 0, MRT 1, estate -1, estate 0.
            if (activity.searchResult.getEstates().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeEstate.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getEstates().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeEstate.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            if (activity.searchResult.getNeighbourhoods().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getNeighbourhoods().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeNeighbourhood.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            if (activity.searchResult.getSchools().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeSchool.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getSchools().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeSchool.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            // Projects are added last, so when present they always sit at the end of the list.
            if (activity.searchResult.getProjects().size() > 0) {
                SearchSuggestion s = new SearchSuggestion();
                s.type = SearchSuggestionType.SearchSuggestionTypeProject.getValue();
                s.isHeader = true;
                s.index = -1;
                activity.suggestions.add(s);
                for (int i = 0; i < activity.searchResult.getProjects().size(); i++) {
                    s = new SearchSuggestion();
                    s.type = SearchSuggestionType.SearchSuggestionTypeProject.getValue();
                    s.isHeader = false;
                    s.index = i;
                    activity.suggestions.add(s);
                }
            }
            // One full redraw after all groups are added, reached only when the query matched.
            activity.suggestionRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A failed search keeps the current suggestions and searchResult, and shows no message.
     */
    @Override
    public void onError(ApiError error) {
        //NOOP
    }
}
