/*
 * Gson-mapped holder for the "mrts" and "lrts" line lists. Unlike the other holders, both getters
 * return the stored list itself, so changes by the caller affect this object.
 */
package detail;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class TransitData {
    @SerializedName("mrts")
    private List<TransitLine> mrts;

    public final List<TransitLine> getMrtLines() {
        return this.mrts;
    }

    @SerializedName("lrts")
    private List<TransitLine> lrts;

    public final List<TransitLine> getLrtLines() {
        return this.lrts;
    }

    public TransitData() {
    }
}
