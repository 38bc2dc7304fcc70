package app.estate;

import model.NamedItem;
import serialization.JsonName;

/**
 * Station read from JSON; getName returns its own name field.
 */
public final class Mrt extends NamedItem {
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
