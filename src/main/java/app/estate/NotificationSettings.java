/*
 * Holds five on/off push-notification flags. Gson reads them from the JSON keys named in the
 * annotations and writes them back under the same keys. Every flag has a getter, but only the
 * announcement and following-change flags have setters, so the other three keep their parsed
 * values.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * Which push notifications the user wants, read from and posted to the push-notification settings.
 */
public final class NotificationSettings {
    /**
     * A missing key leaves the flag false.
     */
    @SerializedName("is_announcement_on")
    private boolean isAnnouncementOn;
    @SerializedName("is_chat_on")
    private boolean isChatOn;
    @SerializedName("is_following_change_on")
    private boolean isFollowingChangeOn;
    @SerializedName("is_new_like_on")
    private boolean isNewLikeOn;
    @SerializedName("is_new_reply_on")
    private boolean isNewReplyOn;

    public final boolean isAnnouncementOn() {
        return this.isAnnouncementOn;
    }

    public final boolean isChatOn() {
        return this.isChatOn;
    }

    public final boolean isFollowingChangeOn() {
        return this.isFollowingChangeOn;
    }

    public final boolean isNewLikeOn() {
        return this.isNewLikeOn;
    }

    public final boolean isNewReplyOn() {
        return this.isNewReplyOn;
    }

    /**
     * Changes only this object; sending the new value is up to the caller.
     */
    public final void setAnnouncementOn(boolean on) {
        this.isAnnouncementOn = on;
    }

    public final void setFollowingChangeOn(boolean on) {
        this.isFollowingChangeOn = on;
    }
}
