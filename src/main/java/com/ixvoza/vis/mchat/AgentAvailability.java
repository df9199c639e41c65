/*
 * Holds the agent-availability reply that Gson fills from JSON: the key Available becomes a flag
 * and Stat1 an agent count.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.annotations.SerializedName;

public final class AgentAvailability {

    @SerializedName("Available")
    private boolean available;

    @SerializedName("Stat1")
    private int numberofAvailableAgents;

    public boolean isAvailable() {
        return available;
    }

    public int getNumberofAvailableAgents() {
        return numberofAvailableAgents;
    }

}
