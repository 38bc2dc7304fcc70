/*
 * Kinds of search suggestion, each with a fixed int code from 0 to 6. Unlike ChoiceType, it adds a
 * project kind with code 6. byValue maps each code back to its constant.
 */
package detail;

import java.util.HashMap;

public enum SearchSuggestionType {
    SearchSuggestionTypeArea(0),
    SearchSuggestionTypeDistrict(1),
    SearchSuggestionTypeEstate(2),
    SearchSuggestionTypeNeighbourhood(3),
    SearchSuggestionTypeMRT(4),
    SearchSuggestionTypeSchool(5),
    SearchSuggestionTypeProject(6);
    public static final HashMap<Integer, SearchSuggestionType> byValue = new HashMap<Integer, SearchSuggestionType>();

    static {
        // Runs after every constant is created, so all seven codes are present.
        for (SearchSuggestionType e : SearchSuggestionType.values()) byValue.put(e.mValue, e);
    }

    private final int mValue;

    private SearchSuggestionType(int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }
}
