/*
 * Gson model of a user's profile. It holds the avatar, gender, phone number and four flags for
 * verification and email lock, each returned unchanged.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class UserProfile {
    @SerializedName("avatar")
    private String avatar;
    /**
     * Read from JSON but has no getter here, like id.
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("id")
    private int id;
    /**
     * A boolean field defaults to false when its key is absent, so missing data reads the same as
     * not locked or not verified.
     */
    @SerializedName("is_email_locked")
    private boolean isEmailLocked;
    @SerializedName("is_email_verified")
    private boolean isEmailVerified;
    @SerializedName("is_facebook_verified")
    private boolean isFacebookVerified;
    @SerializedName("is_phone_verified")
    private boolean isPhoneVerified;
    @SerializedName("phone_number")
    private String phoneNumber;

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final boolean isFacebookVerified() {
        return this.isFacebookVerified;
    }

    public final boolean isEmailLocked() {
        return this.isEmailLocked;
    }

    public final boolean isEmailVerified() {
        return this.isEmailVerified;
    }

    public final boolean isPhoneVerified() {
        return this.isPhoneVerified;
    }
}
