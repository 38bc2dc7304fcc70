package app.estate;

import serialization.JsonName;

/**
 * Block inside a development read from JSON; id and postal code have no getters.
 */
public final class Block {
    @JsonName("address")
    private String address;
    @JsonName("blk_no")
    private String blkNo;
    @JsonName("id")
    private int id;
    @JsonName("latitude")
    private double latitude;
    @JsonName("longitude")
    private double longitude;
    @JsonName("postal_code")
    private String postalCode;
    @JsonName("street")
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
