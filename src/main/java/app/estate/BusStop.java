/*
 * Gson model of a bus stop: name, street, coordinates, distance and the list of bus services, all
 * returned exactly as deserialized with no derived values.
 */
package app.estate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class BusStop {
    /**
     * Null when the JSON has no buses key; getBuses returns the same list object, not a copy.
     */
    @SerializedName("buses")
    private List<String> buses;
    @SerializedName("distance")
    private int distance;
    /**
     * The id and identifier fields are read but not exposed by any getter.
     */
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
    @SerializedName("street")
    private String street;

    public final List<String> getBuses() {
        return this.buses;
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

    public final String getName() {
        return this.name;
    }

    public final String getStreet() {
        return this.street;
    }
}
