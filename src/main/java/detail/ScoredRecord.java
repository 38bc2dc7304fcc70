/*
 * Mutable holder for a count, an index, average, minimum and maximum values, and a score, all
 * starting at zero.
 */
package detail;

public final class ScoredRecord {
    public int count = 0;
    public int index = 0;
    public double average = 0.0;
    public double min = 0.0;
    public double max = 0.0;
    /** What DescendingEntryComparator orders by. */
    public int score = 0;

    public ScoredRecord() {
    }
}
