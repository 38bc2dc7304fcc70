/*
 * Gson model of a salesperson exposing the id, name and agent_name fields unchanged.
 */
package app.estate;

import com.google.gson.annotations.SerializedName;

public final class Salesperson {
    @SerializedName("agent_name")
    private String agentName;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public final String getAgentName() {
        return this.agentName;
    }

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.id;
    }
}
