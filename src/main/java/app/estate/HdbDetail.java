/*
 * Gson model of a single HDB block's detail view. It holds the block's address, floor, units,
 * town, top and project, plus lists of nearby bus stops, MRT stations, schools and supermarkets.
 * followingStatus comes from the JSON and is then changed only in memory by follow and unfollow.
 */
package app.estate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class HdbDetail {
    @SerializedName("blk_no")
    private String blkNo;
    @SerializedName("bus_stops")
    private List<BusStop> busStops;
    /**
     * The floor count as an int; 0 when the JSON leaves it out.
     */
    @SerializedName("floor")
    private int floor;
    /**
     * Read from JSON, then flipped locally by follow and unfollow; isFollowing reports the current
     * in-memory value.
     */
    @SerializedName("following_status")
    private boolean followingStatus;
    @SerializedName("id")
    private int id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("mrts")
    private List<Mrt> mrts;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("project")
    private String project;
    @SerializedName("schools")
    private List<School> schools;
    @SerializedName("street")
    private String street;
    @SerializedName("supermarkets")
    private List<Supermarket> supermarkets;
    /**
     * A String here, while Development keeps top as an int, so the two cannot be compared without
     * parsing.
     */
    @SerializedName("top")
    private String top;
    @SerializedName("town")
    private String town;
    @SerializedName("units")
    private int units;

    public final void follow() {
        this.followingStatus = true;
    }

    public final String getBlkNo() {
        return this.blkNo;
    }

    public final List<BusStop> getBusStops() {
        return this.busStops;
    }

    public final int getFloor() {
        return this.floor;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final List<Mrt> getMrts() {
        return this.mrts;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    /**
     * Returns project as is, so it can be null or empty. Unlike HdbBlock.getProjectName, it gives
     * no "-" placeholder.
     */
    public final String getProjectName() {
        return this.project;
    }

    public final List<School> getSchools() {
        return this.schools;
    }

    public final String getStreet() {
        return this.street;
    }

    public final List<Supermarket> getSupermarkets() {
        return this.supermarkets;
    }

    public final String getTop() {
        return this.top;
    }

    public final String getTown() {
        return this.town;
    }

    public final int getUnits() {
        return this.units;
    }

    public final boolean isFollowing() {
        return this.followingStatus;
    }

    public final void unfollow() {
        this.followingStatus = false;
    }
}
