package app.json;

import com.google.gson.Gson;

/**
 * The one Gson the app parses API replies with; models name their JSON keys with @SerializedName.
 */
public final class GsonProvider {
    /**
     * Gson is thread-safe, so this one instance can be shared by every caller.
     */
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson gson() {
        return GSON;
    }
}
