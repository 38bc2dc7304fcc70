/*
 * Holds one condo sale as Gson reads it from the API's JSON. Each field is bound to its key by the
 * annotation and exposed through a getter, with no setters.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * A condo sale; sale type is a SaleType value.
 */
public final class CondoTransaction {
    @SerializedName("contract_date")
    private String contractDate;
    @SerializedName("price")
    private double price;
    /**
     * The two areas are read separately from the JSON. Nothing here converts one into the other,
     * so they agree only as far as the server's data does.
     */
    @SerializedName("area_sqm")
    private double areaSqm;
    @SerializedName("area_sqft")
    private double areaSqft;
    /**
     * Read as sent, not computed here from price and area.
     */
    @SerializedName("psf")
    private double psf;
    @SerializedName("area_type")
    private String areaType;
    @SerializedName("floor_range")
    private String floorRange;
    /**
     * Kept as the raw integer. A missing key leaves it 0, which matches neither SaleType code
     * shown.
     */
    @SerializedName("sale_type")
    private int saleType;

    public final String getContractDate() {
        return this.contractDate;
    }

    public final double getPrice() {
        return this.price;
    }

    public final double getAreaSqm() {
        return this.areaSqm;
    }

    public final double getAreaSqft() {
        return this.areaSqft;
    }

    public final double getPsf() {
        return this.psf;
    }

    public final String getAreaType() {
        return this.areaType;
    }

    public final String getFloorRange() {
        return this.floorRange;
    }

    public final int getSaleType() {
        return this.saleType;
    }
}
