package app.estate;

/**
 * Condo sale types by code, as in a CondoTransaction's sale_type; any other code is a resale.
 */
public enum SaleType {
    SaleTypeNewSale(1),
    SaleTypeSubSale(2);

    /**
     * mValue matches the sale_type code returned by CondoTransaction.getSaleType().
     */
    private final int mValue;

    private SaleType(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }
}
