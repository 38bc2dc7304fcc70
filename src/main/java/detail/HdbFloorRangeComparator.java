package detail;

import java.util.Comparator;

/**
 * Raw Comparator that casts both arguments to HdbFloorRange and compares identifiers as strings.
 * Any other type throws ClassCastException.
 */
public final class HdbFloorRangeComparator implements Comparator {
    public final int compare(Object a, Object b) {
        HdbFloorRange ar = (HdbFloorRange) a;
        HdbFloorRange br = (HdbFloorRange) b;
        return HdbFloorRange.identifierOf(ar).compareTo(HdbFloorRange.identifierOf(br));
    }
}
