package app.estate;

import serialization.JsonName;

/**
 * Monthly price figures read from JSON; absent numbers read 0 and month has no getter.
 */
public final class PriceStat {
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
    /**
     * Price per square foot as sent; not computed from price and area here.
     */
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
