package community;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A reply in a topic; floor numbers the replies from 1 in the order they were posted.
 */
public class TopicReply {
    @SerializedName("id")
    private int id;
    /**
     * A missing floor decodes as 0, below the first reply's 1.
     */
    @SerializedName("floor")
    private int floor;
    @SerializedName("content")
    private String content;
    @SerializedName("created_date")
    private Date createdDate;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("user")
    private NotificationUser user;

    public final int getId() {
        return id;
    }

    public final int getFloor() {
        return floor;
    }

    public final String getContent() {
        return content;
    }

    public final Date getCreatedDate() {
        return createdDate;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final NotificationUser getUser() {
        return user;
    }

    /** Counts the like the server has just recorded. */
    public final void markLiked() {
        // Changes only this copy; each call adds one, so call it once per like the server
        // confirms.
        likeCount++;
    }
}
