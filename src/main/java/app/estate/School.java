package app.estate;

import model.NamedItem;
import serialization.JsonName;

/**
 * School read from JSON; getName returns its own name field, not one kept in NamedItem.
 */
public final class School extends NamedItem {
    @JsonName("address")
    private String address;
    /**
     * Absent in the JSON means 0, which cannot be told apart from a real zero distance.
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
