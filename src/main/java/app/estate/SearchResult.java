/*
 * Gson model of a search response: the query string plus one list per kind of match. The kinds are
 * areas, districts, estates, MRT stations, neighbourhoods, projects and schools. Each getter
 * returns its list as deserialized.
 */
package app.estate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SearchResult {
    /**
     * A kind with no key in the JSON stays null, not an empty list, so callers check each list
     * before iterating.
     */
    @SerializedName("areas")
    private List<Area> areas;
    @SerializedName("districts")
    private List<District> districts;
    @SerializedName("estates")
    private List<Estate> estates;
    @SerializedName("mrts")
    private List<Mrt> mrts;
    @SerializedName("neighbourhoods")
    private List<Neighbourhood> neighbourhoods;
    @SerializedName("projects")
    private List<Project> projects;
    /**
     * The query text as echoed in the response, not the text entered on the device.
     */
    @SerializedName("query")
    private String query;
    @SerializedName("schools")
    private List<School> schools;

    public final List<Area> getAreas() {
        return this.areas;
    }

    public final List<District> getDistricts() {
        return this.districts;
    }

    public final List<Estate> getEstates() {
        return this.estates;
    }

    public final List<Mrt> getMrts() {
        return this.mrts;
    }

    public final List<Neighbourhood> getNeighbourhoods() {
        return this.neighbourhoods;
    }

    public final List<Project> getProjects() {
        return this.projects;
    }

    public final String getQuery() {
        return this.query;
    }

    public final List<School> getSchools() {
        return this.schools;
    }
}
