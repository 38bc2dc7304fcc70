package app.estate;

import serialization.JsonName;

/**
 * Salesperson read from JSON with its agent name; fields are null or 0 when absent.
 */
public final class Salesperson {
    @JsonName("agent_name")
    private String agentName;
    @JsonName("id")
    private int id;
    @JsonName("name")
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
