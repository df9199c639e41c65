/*
 * Gson model of a refresh response. It holds the chat state, the transcript and its position,
 * session and server details, and the URLs for later send, refresh, typing and disconnect calls,
 * all kept as strings. The JSON converter fills the private fields reflectively, and
 * GenesysService reads them only through the package-private getters.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class GenesysRefresh {

    private String chatWebApiPort;
    private String clientTimeZoneOffset;
    /**
     * Kept as the raw string from the JSON, not as a boolean.
     */
    private String isTLSrequired;
    private String secureKey;
    private String checkChatServiceLoadBalancerPath;
    private String chatServerLoadBalancerAlias;
    private String chatIxnState;
    private String chatSessionId;
    private String chatServerHost;

    /**
     * JSON keys that begin with _chatIxnAPI_ map onto these URL fields; without the annotations
     * Gson would look for keys matching the Java field names.
     */
    @SerializedName("_chatIxnAPI_SEND_URL")
    private String chatSendURL;
    @SerializedName("_chatIxnAPI_DISCONNECT_URL")
    private String chatDisconnectURL;
    @SerializedName("_chatIxnAPI_REFRESH_URL")
    private String chatRefreshURL;
    @SerializedName("_chatIxnAPI_START_TYPING_URL")
    private String chatStartTypingURL;
    @SerializedName("_chatIxnAPI_REFRESH_FROM_START_URL")
    private String chatRefreshFromStartURL;
    @SerializedName("_chatIxnAPI_STOP_TYPING_URL")
    private String chatStopTypingURL;
    private String transcriptPosition;
    private String userId;
    private String chatServiceMessage;
    private String startedAt;
    /**
     * Each inner list is one transcript row; GenesysService reads rows of five strings, taking the
     * sender type from index 4 and an agent name from index 1.
     */
    private ArrayList<ArrayList<String>> transcriptToShow;

    String getChatServerLoadBalancerAlias() {
        return chatServerLoadBalancerAlias;
    }

    String getClientTimeZoneOffset() {
        return clientTimeZoneOffset;
    }

    String getTranscriptPosition() {
        return transcriptPosition;
    }

    String getChatWebApiPort() {
        return chatWebApiPort;
    }

    String getStartedAt() {
        return startedAt;
    }

    String getChatIxnState() {
        return chatIxnState;
    }

    String getSecureKey() {
        return secureKey;
    }

    String getCheckChatServiceLoadBalancerPath() {
        return checkChatServiceLoadBalancerPath;
    }

    String getChatSessionId() {
        return chatSessionId;
    }

    String getIsTLSrequired() {
        return isTLSrequired;
    }

    /**
     * Returns null when the response has no transcript; the refresh callback substitutes an empty
     * list for its own use.
     */
    ArrayList<ArrayList<String>> getTranscriptToShow() {
        return transcriptToShow;
    }

    String getChatServerHost() {
        return chatServerHost;
    }

    String getChatServiceMessage() {
        return chatServiceMessage;
    }

    String getUserId() {
        return userId;
    }

    String getChatStopTypingURL() {
        return chatStopTypingURL;
    }

    String getChatStartTypingURL() {
        return chatStartTypingURL;
    }

    String getChatSendURL() {
        return chatSendURL;
    }

    String getChatDisconnectURL() {
        return chatDisconnectURL;
    }

    String getChatRefreshFromStartURL() {
        return chatRefreshFromStartURL;
    }

    String getChatRefreshURL() {
        return chatRefreshURL;
    }
}
