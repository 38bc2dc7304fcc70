package app.estate;

import serialization.JsonName;

/**
 * Same fields as PriceStat, mapped separately; absent numbers read 0.
 */
public final class PriceStatSummary {
    @JsonName("area")
    private double area;
    @JsonName("count")
    private int count;
    @JsonName("id")
    private int id;
    @JsonName("month")
    private int month;
    @JsonName("price")
    private double price;
    @JsonName("psf")
    private double psf;
    @JsonName("year")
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
