/*
 * Runs an agent-availability check for each received intent and reports the outcome to the chat
 * singleton's availability listeners. onCreate splits the configured UI API URL into a base
 * endpoint for a Retrofit adapter and a relative resource path. onHandleIntent then issues the
 * asynchronous GET with that path. A success passes the parsed reply with a null error. A request
 * failure, or a URL that was missing or could not be parsed in onCreate, passes null with an error
 * tagged with the agent-availability code.
 */
package com.ixvoza.vis.mchat;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;

import java.net.URL;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgentAvailabilityService extends IntentService {

    private VFChat vfChat;
    private RestAdapter agentAvailabilityAdapter;
    private AgentAvailabilityRequests agentAvailabilityRequests;
    /**
     * Path relative to the endpoint; it is set in onCreate and sent with every request.
     */
    private String resource;

    public AgentAvailabilityService() {
        super("AgentAvailabilityService");
    }

    /**
     * The adapter is built only when the URL config and its UI API URL are present; otherwise
     * agentAvailabilityRequests stays null and onHandleIntent reports an error.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        vfChat = VFChat.getVFChat();
        try {
            MasterConfig masterConfig = vfChat.getMasterConfig();
            if (masterConfig.getUrlConfig() != null && masterConfig.getUrlConfig().getUiApiUrl() != null) {
                if (agentAvailabilityAdapter == null) {
                    Gson gson = new Gson();
                    URL uiApiUrl = new URL(masterConfig.getUrlConfig().getUiApiUrl());
                    String endPoint = uiApiUrl.getProtocol() + "://" + uiApiUrl.getAuthority();
                    resource = uiApiUrl.getFile().replaceFirst("/", "");
                    agentAvailabilityAdapter = new RestAdapter.Builder().setConverter(new VFChatJsonConverter(gson)).setEndpoint(endPoint).build();
                }
                agentAvailabilityRequests = agentAvailabilityAdapter.create(AgentAvailabilityRequests.class);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a missing master config, ends up here and
            // leaves agentAvailabilityRequests null.
            e.printStackTrace();
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (agentAvailabilityRequests == null) {
            vfChat.notifyAgentAvailabilityListeners(null, new VFChatError(ErrorConstants.AGENT_AVALABILITY,
                    "The UI API URL is missing or malformed."));
            return;
        }
        // The call is asynchronous, so onHandleIntent returns before either callback runs; each
        // callback notifies the listeners and then stops the service.
        agentAvailabilityRequests.agentAvailabilityRequest(resource, new Callback<AgentAvailability>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // Turns the Retrofit failure into a message string that becomes the text of the
                // listener error.
                String error = VFChatErrorHandler.hanldeErrorWithoutExceptions(retrofitError);
                VFChatError vfChatError = new VFChatError(ErrorConstants.AGENT_AVALABILITY, error);
                vfChat.notifyAgentAvailabilityListeners(null, vfChatError);
                stopSelf();
            }

            @Override
            public void success(AgentAvailability agentAvailability, Response response) {
                vfChat.notifyAgentAvailabilityListeners(agentAvailability, null);
                stopSelf();
            }
        });
    }
}
