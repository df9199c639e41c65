/*
 * Retrofit GET for agent availability; the path is inserted unencoded and the result arrives
 * through an asynchronous callback.
 */
package com.ixvoza.vis.mchat;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.GET;

interface AgentAvailabilityRequests {

    @GET("/{resource}")
    void agentAvailabilityRequest(@EncodedPath("resource") String resource, Callback<AgentAvailability> agentAvailabilityCallback);

}
