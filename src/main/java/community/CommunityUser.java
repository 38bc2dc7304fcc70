package community;

import com.google.gson.annotations.SerializedName;

/**
 * A community member as their own page loads them.
 */
public final class CommunityUser {
    /**
     * Gson fills these fields from JSON; a missing id stays 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
