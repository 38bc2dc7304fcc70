package app.dto;

import com.google.gson.annotations.SerializedName;

import app.estate.User;

/**
 * The reply to a sign-in or sign-up: the signed-in user and their API token.
 */
public final class ContractDto {
    /**
     * Gson fills these fields from the reply. Either one is null when its key is missing.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
