/*
 * Gson model of a school extending NamedItem. getName supplies the JSON name, and the other
 * getters expose the address, identifier, distance and coordinates.
 */
package app.estate;

import detail.NamedItem;
import com.google.gson.annotations.SerializedName;

public final class School extends NamedItem {
    @SerializedName("address")
    private String address;
    /**
     * An int copied straight from JSON; 0 when absent, with no unit conversion here.
     */
    @SerializedName("distance")
    private int distance;
    @SerializedName("id")
    private int id;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("name")
    private String name;

    @Override
    public final String getName() {
        return this.name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
