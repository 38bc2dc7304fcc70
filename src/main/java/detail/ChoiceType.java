/*
 * Categories of search choice, each with a fixed int code from 0 to 5. byValue maps a code back to
 * its constant.
 */
package detail;

import java.util.HashMap;

public enum ChoiceType {
    SearchChoiceTypeArea(0),
    SearchChoiceTypeDistrict(1),
    SearchChoiceTypeEstate(2),
    SearchChoiceTypeNeighbourhood(3),
    SearchChoiceTypeMRT(4),
    SearchChoiceTypeSchool(5);
    public static final HashMap<Integer, ChoiceType> byValue = new HashMap<Integer, ChoiceType>();

    static {
        // Runs after every constant exists, so each of the six codes is present in byValue.
        for (ChoiceType e : ChoiceType.values()) byValue.put(e.mValue, e);
    }

    private final int mValue;

    private ChoiceType(int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }
}
