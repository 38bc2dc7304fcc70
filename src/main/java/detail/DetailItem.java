package detail;

/**
 * Holds a selection flag and a level range; both bounds start at zero.
 */
public final class SearchFilter {
    public boolean selected = false;
    public int minLevel = 0;
    public int maxLevel = 0;

    public SearchFilter() {
    }
}
