/*
 * Gson-mapped holder for the "primary" and "secondary" school lists. Each getter returns a new
 * copy of one list. If its key was absent from the JSON, the field is null and addAll throws
 * NullPointerException.
 */
package detail;

import java.util.ArrayList;
import java.util.List;

import app.estate.School;
import com.google.gson.annotations.SerializedName;

public final class SchoolData {
    @SerializedName("primary")
    private List<School> primary;

    public final ArrayList<School> getPrimarySchools() {
        final ArrayList<School> items = new ArrayList<>();
        items.addAll(primary);
        return items;
    }

    @SerializedName("secondary")
    private List<School> secondary;

    public final ArrayList<School> getSecondarySchools() {
        final ArrayList<School> items = new ArrayList<>();
        items.addAll(secondary);
        return items;
    }

    public SchoolData() {
    }
}
