/*
 * Holds string and number constants shared across the chat package; VFChat uses the
 * GENESYS_SERVICE_* and CHAT_HEAD_* strings as the extra keys on the Intents it sends to
 * GenesysService and ChatHeadService.
 */
package com.ixvoza.vis.mchat;

class VFChatConstants
{
	final static String GENESYS_USER_CLIENT = "CLIENT";
	final static String GENESYS_USER_AGENT = "AGENT";
	final static String GENESYS_USER_EXTERNAL = "EXTERNAL";
	final static String GENESYS_STATE_CONNECTED = "CONNECTED";
	final static String GENESYS_STATE_DISCONNECTED = "DISCONNECTED";
	final static String GENESYS_STATE_TRANSCRIPT = "TRANSCRIPT";
	final static String GENESYS_EVENT_JOINED = "Notice.Joined";
	final static String GENESYS_EVENT_LEFT = "Notice.Left";
	final static String GENESYS_EVENT_TYPING_START = "Notice.TypingStarted";
	final static String GENESYS_EVENT_TYPING_STOP = "Notice.TypingStopped";
	final static String GENESYS_EVENT_MESSAGE = "Message.Text";
	final static String GENESYS_EVENT_PUSH = "Notice.PushUrl";
	/**
	 * These keys must stay distinct, since VFChat starts the same service with different extras
	 * and a repeated key would make two requests look alike.
	 */
	final static String GENESYS_SERVICE = "service Mchat";
	final static String GENESYS_SERVICE_SEND_MESSAGE = "sendMessage Mchat";
	final static String GENESYS_SERVICE_DISCONNECT = "disconnect Mchat";
	final static String GENESYS_SERVICE_TYPING_STATUS = "typingStatus Mchat";
	final static String GENESYS_SERVICE_DESTROY = "destroyService Mchat";
	final static String CHAT_HEAD = "chatHeaD Mchat";
	final static String CHAT_HEAD_MAXIMIZE = "chatHead maximize Mchat";
	final static String CHAT_HEAD_MINIMIZE = "chatHead minimize Mchat";
	final static String LANGUAGE_BUNDLE_KEY = "language";
	final static String POST_CHAT_BASE_URL = "postchat.example";
	/**
	 * The brace-wrapped values are literal marker tokens rather than data.
	 */
	final static String POST_CHAT_AGENT_NAME = "{agent-name}";
	final static String POST_CHAT_AGENT_LANGUAGE = "{language}";
	final static String POST_CHAT_AGENT_TOPIC = "{chat-topic-id}";
	final static String POST_CHAT_AGENT_SURVEY = "{survey}";
	static final int MAX_CHAR_VALIDATION = 80;
}
