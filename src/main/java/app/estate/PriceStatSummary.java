/*
 * Gson model shaped exactly like PriceStat: area, price, psf, count and year, with month and id
 * deserialized but not exposed.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class PriceStatSummary {
    @SerializedName("area")
    private double area;
    @SerializedName("count")
    private int count;
    @SerializedName("id")
    private int id;
    @SerializedName("month")
    private int month;
    @SerializedName("price")
    private double price;
    @SerializedName("psf")
    private double psf;
    /**
     * Each getter returns the raw field, 0 for any key missing from the JSON.
     */
    @SerializedName("year")
    private int year;

    public final double getArea() {
        return this.area;
    }

    public final double getPrice() {
        return this.price;
    }

    public final double getPsf() {
        return this.psf;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getYear() {
        return this.year;
    }
}
