/*
 * Carries one community notification parsed by Gson, which fills the private fields by their
 * @SerializedName keys; the getters only read them back. type is an int that can be compared with
 * CommunityNotificationType.getCode(). A key missing from the JSON leaves its field at null, 0 or
 * false.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import community.NotificationUser;
import community.Reply;
import community.Topic;

/**
 * Something that happened to the user's community posts; type is a CommunityNotificationType code.
 */
public final class CommunityNotification {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;
    @SerializedName("date")
    private Date date;
    @SerializedName("is_replyable")
    private boolean replyable;
    @SerializedName("user")
    private NotificationUser user;
    @SerializedName("topic")
    private Topic topic;
    @SerializedName("reply")
    private Reply reply;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public boolean isReplyable() {
        return replyable;
    }

    public NotificationUser getUser() {
        return user;
    }

    public Topic getTopic() {
        return topic;
    }

    public Reply getReply() {
        return reply;
    }
}
