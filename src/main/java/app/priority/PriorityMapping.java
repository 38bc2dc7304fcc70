/*
 * Maps each supported Priority to a small integer and back. The static block fills the enum-to-int
 * HashMap first and then builds the reverse SparseArray from it, so the two lookups always agree.
 * toValue and fromValue throw on any value that is not in the maps rather than returning a
 * default. For example, fromValue(2) gives HIGHEST and fromValue(3) throws
 * IllegalArgumentException.
 */
package app.priority;

import android.util.SparseArray;

import transport.Priority;

import util.RequestHelper;

import java.util.HashMap;

public final class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue;
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        priorityByValue = new SparseArray<>();
        // HashMap iteration order is unspecified, so the keys may not come in ascending order;
        // SparseArray.append still keeps the array sorted in that case by falling back to an
        // ordinary put.
        for (Priority key : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(key).intValue(), key);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value.intValue();
        }
        // Reached only for a Priority constant that has no entry in the map, including a null
        // argument.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority fromValue(int priorityValue) {
        Priority priority = priorityByValue.get(priorityValue);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException(RequestHelper.concat("Unknown Priority for value ", priorityValue));
    }
}
