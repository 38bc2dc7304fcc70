package app.estate;

import serialization.JsonName;

/**
 * Monthly transaction counts read from JSON; a field absent in the input stays 0, and id and month
 * have no getters.
 */
public final class TransactionStat {
    @JsonName("count")
    private int count;
    @JsonName("id")
    private int id;
    @JsonName("month")
    private int month;
    @JsonName("rental")
    private int rental;
    @JsonName("sale")
    private int sale;
    @JsonName("year")
    private int year;

    public final int getCount() {
        return this.count;
    }

    public final int getRental() {
        return this.rental;
    }

    public final int getSale() {
        return this.sale;
    }

    public final int getYear() {
        return this.year;
    }
}
