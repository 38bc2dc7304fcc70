/*
 * Selectable floor band with an identifier such as "04-06" and a label such as "04 TO 06".
 * createFloorRanges turns each entry of a FloorRangeMap into one instance and sorts the result by
 * identifier, since map order is unspecified.
 */
package detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class HdbFloorRange extends ChoiceItem {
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
     * Static access to the private identifier, used by HdbFloorRangeComparator.
     */
    public static String identifierOf(HdbFloorRange r) {
        return r.identifier;
    }

    public static ArrayList<HdbFloorRange> createFloorRanges() {
        HashMap<String, String> floorRanges = new FloorRangeMap();
        ArrayList<HdbFloorRange> result = new ArrayList<>();
        for (Object b : floorRanges.entrySet()) {
            Map.Entry pair = (Map.Entry) b;
            HdbFloorRange r = new HdbFloorRange();
            r.identifier = (String) pair.getKey();
            r.name = (String) pair.getValue();
            result.add(r);
        }
        // Zero-padded keys make string order match floor order, so "01-03" comes before "04-06"
        // and "49-51" comes last.
        Collections.sort(result, new HdbFloorRangeComparator());
        return result;
    }
}
