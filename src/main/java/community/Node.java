package community;

import com.google.gson.annotations.SerializedName;

/**
 * A forum section that topics are posted in.
 */
public final class Node {
    /**
     * Gson fills these fields; title is null when the JSON omits it.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
