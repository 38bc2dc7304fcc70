/*
 * Gson model of one price data point, with area, price, psf, count and year. Month and id are
 * deserialized but have no getters.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class PriceStat {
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
     * Primitive fields stay 0 when their key is absent, so a getter cannot tell a missing value
     * from a real zero.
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
