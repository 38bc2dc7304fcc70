/*
 * Enum of notification kinds, each carrying an int code. A static map resolves a code back to its
 * constant.
 */
package app.estate;

import java.util.HashMap;

public enum NotificationType {
    NotificationTypeText(0),
    NotificationTypeLink(1),
    NotificationTypeProject(2),
    NotificationTypeHDB(3),
    NotificationTypeSalesperson(4);
    
    /**
     * Raw map keyed by boxed Integer and filled once by the static block. For example,
     * get(Integer.valueOf(2)) gives NotificationTypeProject. A Short key never matches and returns
     * null.
     */
    public static final HashMap valueMap = new HashMap();
    private final int mValue;

    static {
        NotificationType[] types = values();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            NotificationType type = types[i];
            valueMap.put(Integer.valueOf(type.mValue), type);
        }
    }

    private NotificationType(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
