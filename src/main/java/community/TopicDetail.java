package community;

import com.google.gson.annotations.SerializedName;

/**
 * A topic as its own screen shows it: the list fields plus content, hits, likes and whether the
 * user keeps it among the favourites.
 */
public final class TopicDetail extends Topic {
    @SerializedName("content")
    private String content;
    @SerializedName("hits")
    private int hits;
    @SerializedName("like_count")
    private int likeCount;
    /**
     * setFavorited and markLiked change this object in place; nothing is sent to the server from
     * here.
     */
    @SerializedName("is_favorited")
    private boolean favorited;

    public String getContent() {
        return content;
    }

    public int getHits() {
        return hits;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    /** Counts the like the server has just recorded. */
    public void markLiked() {
        // Each call adds one, so call it once per like the server has recorded.
        likeCount++;
    }
}
