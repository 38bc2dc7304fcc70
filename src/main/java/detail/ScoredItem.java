package detail;

/**
 * Mutable holder for a year's sale count, average price, area and psf, all zero initially.
 */
public final class ScoredItem {
    public int year = 0;
    public int saleCount = 0;
    public double psf = 0.0;
    public double price = 0.0;
    public double area = 0.0;

    public ScoredItem() {
    }
}
