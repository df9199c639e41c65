package com.ixvoza.vis.mchat.lmlisteners;

import com.ixvoza.vis.mchat.AgentAvailability;
import com.ixvoza.vis.mchat.VFChatError;

/**
 * Listener interface for the service responsible for checking the agent availability
 * <p/>
 * This listener will post the result object returned from the service, the app dev
 * should check the availability value (enum) inside the result object instance,
 * and also should check the error object.
 */
public interface AgentAvailabilityListener {
    /**
     * Triggered by the SDK when the agent availability service finishes.
     *
     * @param availability result object that contains availability value inside
     * @param e            any error that happened during service
     */
    void onAgentAvailabilityServiceFinished(AgentAvailability availability, VFChatError e);
}
