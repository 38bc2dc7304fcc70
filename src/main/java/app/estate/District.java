/*
 * Gson-mapped district with an id, identifier and name; getName overrides NamedItem so the shown
 * name is the JSON name field.
 */
package app.estate;

import detail.NamedItem;
import com.google.gson.annotations.SerializedName;

public final class District extends NamedItem {
    @SerializedName("id")
    private int id;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("name")
    private String name;

    @Override
    public final String getName() {
        return this.name;
    }

    public final String getIdentifier() {
        return this.identifier;
    }
}
