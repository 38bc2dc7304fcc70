package app.estate;

import model.NamedItem;
import serialization.JsonName;

/**
 * Neighbourhood read from JSON; getName returns its own name field.
 */
public final class Neighbourhood extends NamedItem {
    @JsonName("id")
    private int id;
    @JsonName("identifier")
    private String identifier;
    @JsonName("name")
    private String name;

    @Override
    public final String getName() {
        return this.name;
    }

    public final String getIdentifier() {
        return this.identifier;
    }
}
