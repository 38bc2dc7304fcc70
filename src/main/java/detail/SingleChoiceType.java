/*
 * Single-choice lists, each with a fixed int code from 0 to 2. The codes line up with the
 * FloorRange, HdbFloorRange and FlatType lists, and byValue maps each code back.
 */
package detail;

import java.util.HashMap;

public enum SingleChoiceType {
    SingleChoiceTypeFloorRange(0),
    SingleChoiceTypeHDBFloorRange(1),
    SingleChoiceTypeHDBFlatType(2);
    public static final HashMap<Integer, SingleChoiceType> byValue = new HashMap<Integer, SingleChoiceType>();

    static {
        for (SingleChoiceType e : SingleChoiceType.values()) byValue.put(e.mValue, e);
    }

    private final int mValue;

    private SingleChoiceType(int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }
}
