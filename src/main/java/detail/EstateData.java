/*
 * Gson-mapped holder for the "estates" list. getItems returns a new copy each call and throws
 * NullPointerException if the list was never set.
 */
package detail;

import java.util.ArrayList;
import java.util.List;

import app.estate.Estate;
import com.google.gson.annotations.SerializedName;

public final class EstateData {
    @SerializedName("estates")
    private List<Estate> estates;

    public EstateData() {
    }

    public final ArrayList<Estate> getItems() {
        final ArrayList<Estate> items = new ArrayList<>();
        items.addAll(estates);
        return items;
    }

}
