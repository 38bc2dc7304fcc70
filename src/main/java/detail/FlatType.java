/*
 * Selectable flat type with an identifier key and a display name. createFlatTypes builds a fixed
 * set of seven from a map and sorts them by identifier with FlatTypeComparator.
 */
package detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class FlatType extends ChoiceItem {
    @SerializedName("name")
    private String name;

    @Override
    public final String getLabel() {
        return name;
    }

    @SerializedName("identifier")
    private String identifier;

    public final String getIdentifier() {
        return identifier;
    }

    /**
     * Static access to the private identifier, used by FlatTypeComparator.
     */
    public static String identifierOf(FlatType r) {
        return r.identifier;
    }

    public static ArrayList<FlatType> createFlatTypes() {
        // Anonymous HashMap subclass filled in its instance initializer, mapping each identifier
        // to its display name.
        HashMap<String, String> flatTypes = new HashMap<String, String>() {{
            put("1-room", "1 ROOM");
            put("2-room", "2 ROOM");
            put("3-room", "3 ROOM");
            put("4-room", "4 ROOM");
            put("5-room", "5 ROOM");
            put("executive", "EXECUTIVE");
            put("multi-generation", "MULTI-GENERATION");
        }};
        ArrayList<FlatType> result = new ArrayList<>();
        for (Object b : flatTypes.entrySet()) {
            Map.Entry pair = (Map.Entry) b;
            FlatType r = new FlatType();
            r.identifier = (String) pair.getKey();
            r.name = (String) pair.getValue();
            result.add(r);
        }
        // HashMap iteration order is unspecified, so sorting fixes the order. String order puts
        // "1-room" through "5-room" before "executive" and "multi-generation".
        Collections.sort(result, new FlatTypeComparator());
        return result;
    }
}
