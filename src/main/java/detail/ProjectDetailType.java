/*
 * Kinds of project detail, each with a fixed int code from 0 to 4. byValue maps a code back to its
 * constant.
 */
package detail;

import java.util.HashMap;

public enum ProjectDetailType {
    ProjectDetailTypeBlock(0),
    ProjectDetailTypeMRT(1),
    ProjectDetailTypeBusStop(2),
    ProjectDetailTypeSchool(3),
    ProjectDetailTypeSupermarket(4);
    public static final HashMap<Integer, ProjectDetailType> byValue = new HashMap<Integer, ProjectDetailType>();

    static {
        // Filled after all constants exist, so all five codes resolve through byValue.
        for (ProjectDetailType e : ProjectDetailType.values()) byValue.put(e.mValue, e);
    }

    private final int mValue;

    private ProjectDetailType(int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }
}
