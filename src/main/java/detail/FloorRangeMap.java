/*
 * HashMap preloaded with seventeen three-floor bands, "01-03" through "49-51", each key mapped to
 * a "TO" label. HdbFloorRange reads it; iteration order is unspecified.
 */
package detail;

import java.util.HashMap;

public final class FloorRangeMap extends HashMap<String, String> {
    public FloorRangeMap() {
        this.put("01-03", "01 TO 03");
        this.put("04-06", "04 TO 06");
        this.put("07-09", "07 TO 09");
        this.put("10-12", "10 TO 12");
        this.put("13-15", "13 TO 15");
        this.put("16-18", "16 TO 18");
        this.put("19-21", "19 TO 21");
        this.put("22-24", "22 TO 24");
        this.put("25-27", "25 TO 27");
        this.put("28-30", "28 TO 30");
        this.put("31-33", "31 TO 33");
        this.put("34-36", "34 TO 36");
        this.put("37-39", "37 TO 39");
        this.put("40-42", "40 TO 42");
        this.put("43-45", "43 TO 45");
        this.put("46-48", "46 TO 48");
        this.put("49-51", "49 TO 51");
    }
}
