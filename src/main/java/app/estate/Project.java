package app.estate;

import serialization.JsonName;

/**
 * Project read from JSON; status is kept but has no getter.
 */
public final class Project {
    @JsonName("distance")
    private int distance;
    @JsonName("id")
    private int id;
    @JsonName("latitude")
    private double latitude;
    @JsonName("longitude")
    private double longitude;
    @JsonName("name")
    private String name;
    /**
     * Stored as a short code; nothing here maps it to labels.
     */
    @JsonName("status")
    private short status;
    @JsonName("street")
    private String street;

    public final int getDistance() {
        return this.distance;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStreet() {
        return this.street;
    }
}
