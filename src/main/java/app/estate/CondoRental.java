package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * A condo rental, as a project's rental list reads it.
 */
public final class CondoRental {
    /**
     * Kept as the string sent; nothing here parses it as a date.
     */
    @SerializedName("lease_date")
    private String leaseDate;
    /**
     * Gson leaves this at 0 when the key is missing.
     */
    @SerializedName("rent")
    private double rent;
    /** A band such as "1000-1100". */
    @SerializedName("area_sqft")
    private String areaSqft;

    public final String getLeaseDate() {
        return this.leaseDate;
    }

    public final double getRent() {
        return this.rent;
    }

    public final String getAreaSqft() {
        return this.areaSqft;
    }
}
