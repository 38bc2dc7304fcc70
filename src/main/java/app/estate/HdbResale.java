/*
 * One HDB resale record as Gson reads it from the API's JSON. Each private field is filled by
 * matching its annotated key and is read back through a getter with no conversion or validation.
 * There are no setters, so parsing is the only way to fill the fields. A key absent from the JSON
 * leaves its field at the Java default: 0 for numbers and null for strings.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * An HDB resale; area is the floor area in square feet.
 */
public final class HdbResale {
    @SerializedName("id")
    private int id;
    @SerializedName("block")
    private String block;
    @SerializedName("street")
    private String street;
    /**
     * Kept as text; nothing here parses or orders it as a date.
     */
    @SerializedName("month")
    private String month;
    @SerializedName("flat_type")
    private String flatType;
    @SerializedName("flat_model")
    private String flatModel;
    @SerializedName("storey_range")
    private String storeyRange;
    /**
     * Three area values are read from separate keys. None is derived from another, so a reply that
     * sends only one leaves the other two at 0.
     */
    @SerializedName("floor_area_sqm")
    private double floorAreaSqm;
    @SerializedName("floor_area_sqft")
    private double floorAreaSqft;
    @SerializedName("area")
    private double area;
    @SerializedName("price")
    private double price;
    /**
     * Taken from the JSON as sent, not computed from price and area.
     */
    @SerializedName("psf")
    private double psf;
    /**
     * Both lease fields stay as server strings; no arithmetic on lease years happens here.
     */
    @SerializedName("lease_commence_date")
    private String leaseCommenceDate;
    @SerializedName("remaining_lease")
    private String remainingLease;
    /**
     * Null when absent, so image loading must handle a missing URL.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public final int getId() {
        return this.id;
    }

    public final String getBlock() {
        return this.block;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getMonth() {
        return this.month;
    }

    public final String getFlatType() {
        return this.flatType;
    }

    public final String getFlatModel() {
        return this.flatModel;
    }

    public final String getStoreyRange() {
        return this.storeyRange;
    }

    public final double getFloorAreaSqm() {
        return this.floorAreaSqm;
    }

    public final double getFloorAreaSqft() {
        return this.floorAreaSqft;
    }

    public final double getArea() {
        return this.area;
    }

    public final double getPrice() {
        return this.price;
    }

    public final double getPsf() {
        return this.psf;
    }

    public final String getLeaseCommenceDate() {
        return this.leaseCommenceDate;
    }

    public final String getRemainingLease() {
        return this.remainingLease;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }
}
