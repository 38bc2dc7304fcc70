package community;

import com.google.gson.annotations.SerializedName;

/**
 * A reply together with the topic it answers, as the user's own replies and notifications list it.
 */
public final class Reply {
    @SerializedName("id")
    private int id;
    /**
     * Decoded into an int, so a missing parent_id reads as 0.
     */
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("content")
    private String content;
    @SerializedName("user")
    private NotificationUser user;
    /**
     * The answered topic comes nested inside the reply's JSON.
     */
    @SerializedName("topic")
    private Topic topic;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public NotificationUser getUser() {
        return user;
    }

    public Topic getTopic() {
        return topic;
    }
}
