/*
 * Gson model of a project as it appears in lists and links. It exposes its name, street, area,
 * distance, coordinates and id.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class Project {
    @SerializedName("area")
    private String area;
    @SerializedName("distance")
    private int distance;
    @SerializedName("id")
    private int id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("name")
    private String name;
    /**
     * Read from JSON but has no getter here.
     */
    @SerializedName("status")
    private short status;
    @SerializedName("street")
    private String street;

    public final String getArea() {
        return this.area;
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
