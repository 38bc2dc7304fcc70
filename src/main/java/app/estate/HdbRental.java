/*
 * One HDB rental approval parsed by Gson from the API's JSON. Fields are set only by parsing and
 * are read back through getters unchanged.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * An HDB rental approval.
 */
public final class HdbRental {
    /**
     * Left at 0 when the JSON has no "id" key.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("block")
    private String block;
    @SerializedName("street")
    private String street;
    /**
     * Kept as the text the server sent; nothing here parses it as a date.
     */
    @SerializedName("approval_date")
    private String approvalDate;
    @SerializedName("flat_type")
    private String flatType;
    @SerializedName("rent")
    private double rent;
    /**
     * Null when the key is absent, so callers loading an image must check it.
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

    public final String getApprovalDate() {
        return this.approvalDate;
    }

    public final String getFlatType() {
        return this.flatType;
    }

    public final double getRent() {
        return this.rent;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }
}
