package app.estate;

import java.util.Locale;

import serialization.JsonName;

/**
 * Supermarket read from JSON, shown as its brand and name joined.
 */
public final class Supermarket {
    @JsonName("address")
    private String address;
    @JsonName("brand")
    private String brand;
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

    public final String getAddress() {
        return this.address;
    }

    public final String getDisplayName() {
        // A null part prints as "null"; for example brand "A" and name "B" give "A B".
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
