package app.estate;

import java.util.List;

import serialization.JsonName;

/**
 * Search response grouped by kind; each list is null when its key is absent.
 */
public final class SearchResult {
    @JsonName("areas")
    private List<Area> areas;
    @JsonName("districts")
    private List<District> districts;
    @JsonName("estates")
    private List<Estate> estates;
    @JsonName("mrts")
    private List<Mrt> mrts;
    @JsonName("neighbourhoods")
    private List<Neighbourhood> neighbourhoods;
    @JsonName("projects")
    private List<Project> projects;
    /**
     * The query as sent back, so a result can be matched to the request that asked for it.
     */
    @JsonName("query")
    private String query;
    @JsonName("schools")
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
