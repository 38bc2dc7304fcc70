package detail;

/**
 * One row of the suggestion list: a group header, or the index-th item of the group of that type.
 */
public final class SearchSuggestion {
    public int type;
    public boolean isHeader;
    public int index;

    public SearchSuggestion() {
    }
}
