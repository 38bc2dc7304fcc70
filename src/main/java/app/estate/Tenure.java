/*
 * Enum of tenure codes, each carrying an int value. A static map resolves a code back to its
 * constant.
 */
package app.estate;

import java.util.HashMap;

public enum Tenure {
    /**
     * Codes 0 and 1 are the special cases that Development.getTenureLabel checks; every other code
     * equals its number of years.
     */
    TenureUnknown(0),
    TenureFreeHold(1),
    Tenure60Years(60),
    Tenure70Years(70),
    Tenure85Years(85),
    Tenure93Years(93),
    Tenure97Years(97),
    Tenure99Years(99),
    Tenure100Years(100),
    Tenure101Years(101),
    Tenure102Years(102),
    Tenure103Years(103),
    Tenure110Years(110),
    Tenure929Years(929),
    Tenure945Years(945),
    Tenure946Years(946),
    Tenure947Years(947),
    Tenure953Years(953),
    Tenure956Years(956),
    Tenure998Years(998),
    Tenure999Years(999);
    
    /**
     * Keyed by boxed Integer; for example, get(Integer.valueOf(99)) gives Tenure99Years. A code
     * not listed, such as 50, gives null.
     */
    public static final HashMap valueMap = new HashMap();
    private final int mValue;

    static {
        Tenure[] types = values();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            Tenure type = types[i];
            valueMap.put(Integer.valueOf(type.mValue), type);
        }
    }

    private Tenure(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
