/*
 * Gson model of a nearby HDB block with its block number, street, area, project, distance and
 * coordinates. Every getter but one returns the raw deserialized value; getProjectName substitutes
 * a placeholder for missing text.
 */
package app.estate;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class HdbBlock {
    @SerializedName("area")
    private String area;
    @SerializedName("blk_no")
    private String blkNo;
    @SerializedName("distance")
    private int distance;
    @SerializedName("id")
    private int id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("project")
    private String project;
    @SerializedName("street")
    private String street;

    public final String getArea() {
        return this.area;
    }

    public final String getBlkNo() {
        return this.blkNo;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either returns "-". A project value
     * of "Alpha" is returned unchanged.
     */
    public final String getProjectName() {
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
