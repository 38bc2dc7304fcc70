/*
 * Gson model of monthly transaction counts, with the total count and its sale and rental parts,
 * plus the year.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class TransactionStat {
    @SerializedName("count")
    private int count;
    @SerializedName("id")
    private int id;
    /**
     * Read from JSON but not exposed, as with id.
     */
    @SerializedName("month")
    private int month;
    @SerializedName("rental")
    private int rental;
    @SerializedName("sale")
    private int sale;
    @SerializedName("year")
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
