/*
 * Gson model of a building block, read from JSON keys such as blk_no and street, exposing its
 * address parts and coordinates through plain getters.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class Block {
    @SerializedName("address")
    private String address;
    @SerializedName("blk_no")
    private String blkNo;
    @SerializedName("id")
    private int id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * Read from JSON but has no getter here, like id.
     */
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("street")
    private String street;

    public final String getAddress() {
        return this.address;
    }

    public final String getBlkNo() {
        return this.blkNo;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getStreet() {
        return this.street;
    }
}
