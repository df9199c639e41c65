package com.ixvoza.vis.mchat;

/**
 * MessagesConfig class is for maintaining the messages parameter details
 */

class MessagesConfig {

    /**
     * This <code>chatAgentDisconnected</code> variable indicates the message shown when an agent disconnected
     */
    private String chatAgentDisconnected = "";

    /**
     * This <code>chatCharacterLimit</code> variable indicates the message about the character limit of the chat box
     */
    private String chatCharacterLimit = "";

    /**
     * This <code>chatLogout</code> variable indicates the message shown when the user disconnects from chat
     */
    private String chatLogout = "";

    /**
     * This <code>missingPreChatFiled</code> variable indicates the message shown when any of pre-chat questions is missing
     */
    private String missingPreChatFiled = "";

    /**
     * This <code>invalidPreChatMessage</code> variable indicates the message shown when the message format is not correct
     */
    private String invalidPreChatMessage = "";

    /**
     * This <code>invalidPreChatMsisdn</code> variable indicates the message shown when the telephone number format is not correct
     */
    private String invalidPreChatMsisdn = "";

    /**
     * This <code>invalidPreChatName</code> variable indicates the message shown when the name is not entered according to the specified format
     */
    private String invalidPreChatName = "";

    /**
     * This <code>invalidPreChatEmail</code> variable indicates the message shown when the email is not entered according to the specified format
     */
    private String invalidPreChatEmail = "";

    /**
     * Constructor to instantiate a MessagesConfig object with the initialized values
     */
    public MessagesConfig(){

    }

    /**
     * Getter of the message shown when an agent disconnected
     * @return <code>String</code>
     */
    String getChatAgentDisconnected() {
        // Defaults to an empty string, so this is not null unless null is assigned.
        return chatAgentDisconnected;
    }

    /**
     * Getter of the message shown when the user disconnects from chat
     * @return <code>String</code>
     */
    String getChatLogout() {
        // Defaults to an empty string.
        return chatLogout;
    }

    /**
     * Getter of the message about the character limit of the chat box
     * @return <code>String</code>
     */
    String getChatCharacterLimit() {
        // Defaults to an empty string.
        return chatCharacterLimit;
    }

    /**
     * Getter of the message shown when the message format is not correct
     * @return <code>String</code>
     */
    String getInvalidPreChatMessage() {
        // Defaults to an empty string.
        return invalidPreChatMessage;
    }

    /**
     * Getter of the message shown when the email is not entered according to the specified format
     * @return <code>String</code>
     */
    String getInvalidPreChatEmail() {
        // Defaults to an empty string.
        return invalidPreChatEmail;
    }

    /**
     * Getter of the message shown when the name is not entered according to the specified format
     * @return <code>String</code>
     */
    String getInvalidPreChatName() {
        // Defaults to an empty string.
        return invalidPreChatName;
    }

    /**
     * Getter of the message shown when the telephone number format is not correct
     * @return <code>String</code>
     */
    String getInvalidPreChatMsisdn() {
        // Defaults to an empty string.
        return invalidPreChatMsisdn;
    }

    /**
     * Getter of message shown when any of pre-chat questions is missing
     * @return <code>String</code>
     */
    String getMissingPreChatFiled() {
        // The spelling "Filed" matches the field name, and the field name is how the value is
        // assigned, so renaming one side breaks the match.
        return missingPreChatFiled;
    }

}
