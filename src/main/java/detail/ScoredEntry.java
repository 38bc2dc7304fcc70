/*
 * Mutable holder for a left, top, right and bottom bound plus a score, all starting at zero.
 */
package detail;

public final class ScoredEntry {
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
    /** What DescendingItemComparator orders by. */
    public int score = 0;

    public ScoredEntry() {
    }
}
