package detail;

/**
 * One row of a detail list: a section header, or the index-th item of the section of that type.
 */
public final class DetailItem {
    /**
     * All fields start at false or 0; callers set them after construction.
     */
    public boolean isHeader = false;
    public int type = 0;
    public int index = 0;

    public DetailItem() {
    }
}
