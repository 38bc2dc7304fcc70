/*
 * One salesperson's details parsed by Gson from the API's JSON, plus a following flag that the app
 * can flip locally. Apart from that flag, the fields are set only by parsing.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

/**
 * A salesperson's detail: who they are, their agency and registration, and whether the user
 * follows them.
 */
public final class SalespersonDetail {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("agent_name")
    private String agentName;
    @SerializedName("registration_no")
    private String registrationNo;
    /**
     * Starts as the server's value, or false if the key is missing, and is then changed only
     * through the two mark methods below.
     */
    @SerializedName("following_status")
    private boolean followingStatus;

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAgentName() {
        return this.agentName;
    }

    public final String getRegistrationNo() {
        return this.registrationNo;
    }

    public final boolean isFollowing() {
        return this.followingStatus;
    }

    /**
     * Updates this object alone; nothing here tells the server about the change.
     */
    public final void markFollowed() {
        this.followingStatus = true;
    }

    public final void markUnfollowed() {
        this.followingStatus = false;
    }
}
