/*
 * Gson fills both lists from the "topics" and "replies" keys. A key missing from the JSON leaves
 * its getter returning null rather than an empty list.
 */
package app.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import community.Reply;
import community.Topic;

/**
 * A community member's topics and replies.
 */
public final class ListingDto {
    @SerializedName("topics")
    private List<Topic> topics;
    @SerializedName("replies")
    private List<Reply> replies;

    public List<Topic> getTopics() {
        return topics;
    }

    public List<Reply> getReplies() {
        return replies;
    }
}
