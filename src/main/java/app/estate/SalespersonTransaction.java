/*
 * One transaction in a salesperson's record, parsed by Gson from the API's JSON. Its four string
 * fields are read back unchanged through getters.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * A salesperson's transaction record, as their record list reads it.
 */
public final class SalespersonTransaction {
    /**
     * Kept as the server's text and not parsed as a date; it is null if the key is absent.
     */
    @SerializedName("transaction_date")
    private String transactionDate;
    @SerializedName("transaction_type")
    private String transactionType;
    @SerializedName("property_type")
    private String propertyType;
    @SerializedName("town")
    private String town;

    public final String getTransactionDate() {
        return this.transactionDate;
    }

    public final String getTransactionType() {
        return this.transactionType;
    }

    public final String getPropertyType() {
        return this.propertyType;
    }

    public final String getTown() {
        return this.town;
    }
}
