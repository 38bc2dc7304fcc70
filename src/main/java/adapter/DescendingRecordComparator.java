package adapter;

import java.util.Comparator;

import detail.ScoredItem;

/**
 * Orders by year descending; equal years give 0.
 */
public final class DescendingRecordComparator implements Comparator<ScoredItem> {

    @Override
    public int compare(ScoredItem left, ScoredItem right) {
        return Integer.compare(right.year, left.year);
    }
}
