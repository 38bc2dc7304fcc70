/*
 * Gson-mapped line with a name and its "stations" list. getStations returns a new copy and throws
 * NullPointerException if stations was never set.
 */
package detail;

import java.util.ArrayList;
import java.util.List;

import app.estate.Mrt;
import com.google.gson.annotations.SerializedName;

public final class TransitLine {
    @SerializedName("name")
    private String name;

    public final String getName() {
        return name;
    }

    @SerializedName("stations")
    private List<Mrt> stations;

    public final ArrayList<Mrt> getStations() {
        final ArrayList<Mrt> items = new ArrayList<>();
        items.addAll(stations);
        return items;
    }

    public TransitLine() {
    }
}
