/*
 * Orders records by score, highest first, by comparing right against left; equal scores give 0.
 */
package adapter;

import java.util.Comparator;

import detail.ScoredRecord;

public final class DescendingEntryComparator implements Comparator<ScoredRecord> {

    @Override
    public int compare(ScoredRecord left, ScoredRecord right) {
        return Integer.compare(right.score, left.score);
    }
}
