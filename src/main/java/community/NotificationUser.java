/*
 * A community member as Gson reads them from topic, reply and notification JSON, with a nested
 * avatar object. The getters are final even though the class itself can be subclassed.
 */
package community;

import com.google.gson.annotations.SerializedName;

/**
 * A community member as topics, replies and notifications show them.
 */
public class NotificationUser {
    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    @SerializedName("name")
    private String name;
    /**
     * Null when the JSON has no "avatar" object, so getAvatar().getUrl() needs a null check first.
     */
    @SerializedName("avatar")
    private Avatar avatar;

    public final int getId() {
        return id;
    }

    public final String getUsername() {
        return username;
    }

    public final String getName() {
        return name;
    }

    public final Avatar getAvatar() {
        return avatar;
    }

    /**
     * Wraps the avatar's "url" key. The URL is null when that key is missing.
     */
    public static final class Avatar {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
