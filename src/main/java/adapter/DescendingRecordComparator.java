package adapter;

import java.util.Comparator;

import detail.ScoredItem;

/**
 * Orders by count (the year) descending; equal counts give 0.
 */
public final class DescendingRecordComparator implements Comparator<ScoredItem> {

    @Override
    public int compare(ScoredItem left, ScoredItem right) {
        return Integer.compare(right.count, left.count);
    }
}
