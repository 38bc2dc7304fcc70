/*
 * Holds a forum topic as list screens get it from the server's JSON. Gson fills the private fields
 * by the keys named in @SerializedName, and the final getters only read them back, so no code here
 * changes a value after parsing. TopicDetail extends it with the fields of a topic's own screen
 * but cannot override these getters.
 */
package community;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A forum topic as lists show it.
 */
public class Topic {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    /**
     * Gson turns this key's text into a Date using the date handling of the Gson instance that
     * parses it; last_reply_date is read the same way.
     */
    @SerializedName("created_date")
    private Date createdDate;
    @SerializedName("user")
    private NotificationUser user;
    @SerializedName("node")
    private Node node;
    @SerializedName("node_name")
    private String nodeName;
    @SerializedName("reply_count")
    private int replyCount;
    @SerializedName("last_reply")
    private TopicReply lastReply;
    @SerializedName("last_reply_date")
    private Date lastReplyDate;
    @SerializedName("last_reply_user")
    private NotificationUser lastReplyUser;

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSummary() {
        return summary;
    }

    public final Date getCreatedDate() {
        return createdDate;
    }

    public final NotificationUser getUser() {
        return user;
    }

    public final Node getNode() {
        return node;
    }

    public final String getNodeName() {
        return nodeName;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final TopicReply getLastReply() {
        return lastReply;
    }

    public final Date getLastReplyDate() {
        return lastReplyDate;
    }

    public final NotificationUser getLastReplyUser() {
        return lastReplyUser;
    }
}
