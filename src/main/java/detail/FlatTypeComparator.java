package detail;

import java.util.Comparator;

/**
 * Raw Comparator that casts both arguments to FlatType, so any other type throws
 * ClassCastException. It orders by identifier as plain strings.
 */
public final class FlatTypeComparator implements Comparator {
    public final int compare(Object a, Object b) {
        FlatType ar = (FlatType) a;
        FlatType br = (FlatType) b;
        return FlatType.identifierOf(ar).compareTo(FlatType.identifierOf(br));
    }
}
