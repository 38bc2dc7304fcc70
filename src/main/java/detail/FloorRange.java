/*
 * Selectable floor band whose identifier and label are the same string. createBlockRanges returns
 * ten five-floor bands, "01-05" to "46-50", in the fixed list order with no sorting.
 */
package detail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class FloorRange extends ChoiceItem {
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

    public static ArrayList<FloorRange> createBlockRanges() {
        // Zero-padded bands keep string order the same as numeric order, and the unmodifiable list
        // fixes both the set and its order.
        List<String> bands = Collections.unmodifiableList(Arrays.asList("01-05", "06-10", "11-15", "16-20", "21-25", "26-30", "31-35", "36-40", "41-45", "46-50"));
        ArrayList<FloorRange> result = new ArrayList<>();
        for (String band : bands) {
            FloorRange r = new FloorRange();
            r.identifier = band;
            r.name = band;
            result.add(r);
        }
        return result;
    }
}
