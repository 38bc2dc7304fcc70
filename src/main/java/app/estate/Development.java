/*
 * Gson model of a property development. It holds the development's own details, such as developer,
 * tenure, type, status, units and location. It also holds lists of nearby blocks, bus stops, HDB
 * blocks, MRT stations, schools and supermarkets. followingStatus starts from the JSON and can
 * then be changed in memory by follow and unfollow. getTenureLabel turns the numeric tenure code
 * into display text by comparing it with Tenure's codes.
 */
package app.estate;

import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public final class Development {
    @SerializedName("blocks")
    private List<Block> blocks;
    @SerializedName("bus_stops")
    private List<BusStop> busStops;
    @SerializedName("developer")
    private String developer;
    @SerializedName("district")
    private String district;
    @SerializedName("estate")
    private String estate;
    /**
     * Set from the JSON, then flipped only in this object by follow and unfollow.
     */
    @SerializedName("following_status")
    private boolean followingStatus;
    @SerializedName("hdbs")
    private List<HdbBlock> hdbs;
    @SerializedName("id")
    private int id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("mrts")
    private List<Mrt> mrts;
    @SerializedName("name")
    private String name;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("schools")
    private List<School> schools;
    /**
     * Read from JSON but has no getter here.
     */
    @SerializedName("status")
    private short status;
    @SerializedName("street")
    private String street;
    @SerializedName("supermarkets")
    private List<Supermarket> supermarkets;
    /**
     * Numeric code: 0 means unknown, 1 means freehold, and any other value is printed as a number
     * of years.
     */
    @SerializedName("tenure")
    private short tenure;
    /**
     * An int here, while HdbDetail keeps its top field as a String.
     */
    @SerializedName("top")
    private int top;
    @SerializedName("type")
    private short type;
    @SerializedName("units")
    private int units;

    public final void follow() {
        this.followingStatus = true;
    }

    /**
     * Tenure 0 gives "Unknown" and 1 gives "FreeHold". Any other code, for example 99, matches
     * neither and formats as "99 Years"; a code missing from Tenure, such as 50, still prints "50
     * Years".
     */
    public final String getTenureLabel() {
        if (this.tenure == Tenure.TenureUnknown.getValue()) {
            return "Unknown";
        }
        if (this.tenure == Tenure.TenureFreeHold.getValue()) {
            return "FreeHold";
        }
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%d Years", new Object[]{Short.valueOf(this.tenure)});
    }

    public final List<Block> getBlocks() {
        return this.blocks;
    }

    public final List<BusStop> getBusStops() {
        return this.busStops;
    }

    public final String getDeveloper() {
        return this.developer;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final String getEstate() {
        return this.estate;
    }

    public final List<HdbBlock> getHdbs() {
        return this.hdbs;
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

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final short getType() {
        return this.type;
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

    public final int getTop() {
        return this.top;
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
