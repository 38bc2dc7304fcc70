package app.estate;

import android.text.TextUtils;

import serialization.JsonName;

/**
 * Block read from JSON; distance and coordinates read 0 when absent.
 */
public final class HdbBlock {
    @JsonName("blk_no")
    private String blkNo;
    @JsonName("distance")
    private int distance;
    @JsonName("id")
    private int id;
    @JsonName("latitude")
    private double latitude;
    @JsonName("longitude")
    private double longitude;
    @JsonName("project")
    private String project;
    @JsonName("street")
    private String street;

    public final String getBlkNo() {
        return this.blkNo;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getId() {
        return this.id;
    }

    public final String getProjectName() {
        // Null or empty project shows as "-" so the display always has text; HdbDetail returns the
        // raw value instead.
        return TextUtils.isEmpty(this.project) ? "-" : this.project;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getStreet() {
        return this.street;
    }
}
