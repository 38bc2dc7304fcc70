/*
 * Enum of property types, each carrying an int code from 0 to 5. A static map resolves a code back
 * to its constant.
 */
package app.estate;

import java.util.HashMap;

public enum PropertyType {
    PropertyTypeUnknown(0),
    PropertyTypeCondo(1),
    PropertyTypeApartment(2),
    PropertyTypeEC(3),
    PropertyTypeHDB(4),
    PropertyTypeLanded(5);
    
    /**
     * Keyed by boxed Integer; for example, get(Integer.valueOf(4)) gives PropertyTypeHDB, and an
     * unknown code such as 9 gives null.
     */
    public static final HashMap valueMap = new HashMap();
    private final int mValue;

    static {
        PropertyType[] types = values();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            PropertyType type = types[i];
            valueMap.put(Integer.valueOf(type.mValue), type);
        }
    }

    private PropertyType(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
