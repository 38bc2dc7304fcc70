package app.estate;

import java.util.List;
import java.util.Locale;

import serialization.JsonName;

/**
 * Development read from JSON, with blocks, amenities and follow state.
 */
public final class Development {
    @JsonName("blocks")
    private List<Block> blocks;
    @JsonName("bus_stops")
    private List<BusStop> busStops;
    @JsonName("developer")
    private String developer;
    @JsonName("district")
    private String district;
    @JsonName("estate")
    private String estate;
    @JsonName("following_status")
    private boolean followingStatus;
    @JsonName("hdbs")
    private List<HdbBlock> hdbs;
    @JsonName("id")
    private int id;
    @JsonName("latitude")
    private double latitude;
    @JsonName("longitude")
    private double longitude;
    @JsonName("mrts")
    private List<Mrt> mrts;
    @JsonName("name")
    private String name;
    @JsonName("postal_code")
    private String postalCode;
    @JsonName("schools")
    private List<School> schools;
    @JsonName("status")
    private short status;
    @JsonName("street")
    private String street;
    @JsonName("supermarkets")
    private List<Supermarket> supermarkets;
    /**
     * Raw year count matching Tenure values, with 0 and 1 as special cases.
     */
    @JsonName("tenure")
    private short tenure;
    @JsonName("top")
    private int top;
    /**
     * Raw code, apparently matching PropertyType values; nothing here converts it.
     */
    @JsonName("type")
    private short type;
    @JsonName("units")
    private int units;

    /**
     * Changes only the local copy.
     */
    public final void follow() {
        this.followingStatus = true;
    }

    /**
     * 0 gives "Unknown" and 1 gives "FreeHold"; any other value is printed as years, for example
     * 99 gives "99 Years", even with no matching Tenure.
     */
    public final String getTenureLabel() {
        if (this.tenure == Tenure.TenureUnknown.getValue()) {
            return "Unknown";
        }
        if (this.tenure == Tenure.TenureFreeHold.getValue()) {
            return "FreeHold";
        }
        // Locale.US keeps the digits ASCII whatever the device locale.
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
