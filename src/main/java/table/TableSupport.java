package table;

/**
 * Shared support of the buffer tables, made once by the first table.
 */
public final class TableSupport {
    /**
     * Mutable and static: one instance shared by every table, null until assigned.
     */
    public static TableSupport instance;
}
