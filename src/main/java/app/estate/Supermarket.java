/*
 * Gson model of a supermarket with its address, distance and coordinates. getDisplayName builds
 * one label from the brand and name fields.
 */
package app.estate;

import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public final class Supermarket {
    @SerializedName("address")
    private String address;
    @SerializedName("brand")
    private String brand;
    @SerializedName("distance")
    private int distance;
    @SerializedName("id")
    private int id;
    /**
     * The id and identifier fields are read but not exposed by any getter.
     */
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("name")
    private String name;

    public final String getAddress() {
        return this.address;
    }

    /**
     * Joins brand and name with one space; for example, brand "A" and name "B" give "A B". A null
     * part prints as "null" because %s formats null that way.
     */
    public final String getDisplayName() {
        return String.format(Locale.US, "%s %s", new Object[]{this.brand, this.name});
    }

    public final int getDistance() {
        return this.distance;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
