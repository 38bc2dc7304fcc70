/*
 * Sorts entries by score from highest to lowest by swapping the compared arguments; ties give 0.
 */
package adapter;

import java.util.Comparator;

import detail.ScoredEntry;

public final class DescendingItemComparator implements Comparator<ScoredEntry> {

    @Override
    public int compare(ScoredEntry left, ScoredEntry right) {
        return Integer.compare(right.score, left.score);
    }
}
