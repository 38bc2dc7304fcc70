package app.estate;

import java.util.List;

import serialization.JsonName;

/**
 * Bus stop read from JSON; buses is null, not empty, when the key is absent.
 */
public final class BusStop {
    @JsonName("buses")
    private List<String> buses;
    /**
     * Reads 0 when the key is absent.
     */
    @JsonName("distance")
    private int distance;
    @JsonName("id")
    private int id;
    @JsonName("identifier")
    private String identifier;
    @JsonName("latitude")
    private double latitude;
    @JsonName("longitude")
    private double longitude;
    @JsonName("name")
    private String name;
    @JsonName("street")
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
