/*
 * Holds the data returned when a chat session starts; Gson fills it from JSON. Fields marked with
 * @SerializedName read the JSON key named in the annotation, and the others read a key equal to
 * their field name. The class has only package-private getters and nothing in it sets a field, so
 * its values come from deserialization. Every value, including the TLS flag and the port, is kept
 * as a String, so callers must parse numbers and flags themselves.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.annotations.SerializedName;

// Objekt pro uchovani session info
// Genesys chat
class GenesysStart {
	
	/**
	 * The JSON key differs from the field name, so without this annotation Gson would look for a
	 * key named chatRefreshFromStartURL and leave the field null.
	 */
	@SerializedName("_chatIxnAPI_REFRESH_FROM_START_URL")
	private String chatRefreshFromStartURL;
	// Refresh url
	@SerializedName("_chatIxnAPI_REFRESH_URL")
	private String chatRefreshURL;
	// Session user id
	private String userId;
	// Chat session string
	private String chatSessionId;
	// Adresa cilove chat instance
	private String chatServerLoadBalancerAlias;
	
	/**
	 * These have no annotation, so the JSON keys must match the field names exactly; a key that is
	 * missing leaves its field null.
	 */
	private String checkChatServiceLoadBalancerPath;
	private String isTLSrequired;
	private String clientTimeZoneOffset;
	private String secureKey;
	private String transcriptPosition;
	// Adresa cilove chat instance
	private String chatServerHost;
	// Port pro webapi
	private String chatWebApiPort;
	// Posledni event
	private String chatIxnState;
	// Posledni text
	private String chatServiceMessage;
	// Posilani requestu
	@SerializedName("_chatIxnAPI_SEND_URL")
	private String chatSendURL;
	// Pri zapsani vzkazu
	@SerializedName("_chatIxnAPI_START_TYPING_URL")
	private String chatStartTypingURL;
	// Pri ukonceni zapisu vzkazu
	@SerializedName("_chatIxnAPI_STOP_TYPING_URL")
	private String chatStopTypingURL;
	// Ukonceni session request
	@SerializedName("_chatIxnAPI_DISCONNECT_URL")
	private String chatDisconnetURL;
	@SerializedName("_chatIxnAPI_SEND_CUSTOM_URL")
	private String chatSendCustomURL;
	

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

	String getChatServiceMessage() {
		return chatServiceMessage;
	}

	String getUserId() {
		return userId;
	}

	String getChatServerHost() {
		return chatServerHost;
	}

	String getChatSendCustomURL() {
		return chatSendCustomURL;
	}

	String getChatRefreshFromStartURL() {
		return chatRefreshFromStartURL;
	}

	String getChatRefreshURL() {
		return chatRefreshURL;
	}

	String getChatDisconnetURL() {
		return chatDisconnetURL;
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
		
}
