package detail;

import java.util.Comparator;

/**
 * Orders items by identifier string; zero-padded bands make this numeric order.
 */
public final class FloorRangeComparator implements Comparator {
    public final int compare(Object a, Object b) {
        FloorRange2 ar = (FloorRange2) a;
        FloorRange2 br = (FloorRange2) b;
        return FloorRange2.identifierOf(ar).compareTo(FloorRange2.identifierOf(br));
    }
}
