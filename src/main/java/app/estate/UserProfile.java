package app.estate;

import serialization.JsonName;

/**
 * Profile read from JSON; a missing boolean flag reads as false.
 */
public final class UserProfile {
    @JsonName("avatar")
    private String avatar;
    @JsonName("gender")
    private String gender;
    @JsonName("id")
    private int id;
    @JsonName("is_email_verified")
    private boolean isEmailVerified;
    @JsonName("is_facebook_verified")
    private boolean isFacebookVerified;
    @JsonName("is_phone_verified")
    private boolean isPhoneVerified;
    /**
     * Null when the JSON leaves it out.
     */
    @JsonName("phone_number")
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

    public final boolean isEmailVerified() {
        return this.isEmailVerified;
    }

    public final boolean isPhoneVerified() {
        return this.isPhoneVerified;
    }
}
