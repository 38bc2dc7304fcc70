/*
 * Gson model of the signed-in user's account. Avatar and verification queries go through the
 * nested UserProfile, returning null or false when the JSON has no profile. The two unread
 * counters come from the server and can be zeroed locally by the clear methods. Only the main
 * unread count has a getter.
 */
package app.estate;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class User {
    @SerializedName("date_joined")
    private Date dateJoined;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("id")
    private int id;
    /**
     * The isAdmin and isSuspended flags are read but have no getters here.
     */
    @SerializedName("is_admin")
    private boolean isAdmin;
    @SerializedName("is_suspended")
    private boolean isSuspended;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("profile")
    private UserProfile profile;
    /**
     * Has no getter; it can only be reset by clearUnreadCommunityNotificationCount.
     */
    @SerializedName("unread_community_notification_count")
    private int unreadCommunityNotificationCount;
    @SerializedName("unread_notification_count")
    private int unreadNotificationCount;
    @SerializedName("username")
    private String username;

    /**
     * Null when profile is missing, the same as when the profile has no avatar.
     */
    public final String getAvatar() {
        if (this.profile != null) {
            return this.profile.getAvatar();
        }
        return null;
    }

    public final String getEmail() {
        return this.email;
    }

    public final UserProfile getProfile() {
        return this.profile;
    }

    public final int getUnreadNotificationCount() {
        return this.unreadNotificationCount;
    }

    public final int getId() {
        return this.id;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * A missing profile counts as not verified. isEmailVerified and isPhoneVerified follow the
     * same rule.
     */
    public final boolean isFacebookVerified() {
        if (this.profile != null) {
            return this.profile.isFacebookVerified();
        }
        return false;
    }

    public final boolean isEmailVerified() {
        if (this.profile != null) {
            return this.profile.isEmailVerified();
        }
        return false;
    }

    public final boolean isAccountActive() {
        return this.isActive;
    }

    public final boolean isPhoneVerified() {
        if (this.profile != null) {
            return this.profile.isPhoneVerified();
        }
        return false;
    }

    public final void clearUnreadCommunityNotificationCount() {
        this.unreadCommunityNotificationCount = 0;
    }

    /**
     * Changes only this in-memory copy; a later fetch from JSON gives whatever count the server
     * sends.
     */
    public final void clearUnreadNotificationCount() {
        this.unreadNotificationCount = 0;
    }
}
