package com.ixvoza.vis.mchat;

/**
 * The LocalizationConfig class responsible of saving the customized text of the UI
 * @see MasterConfig
 */
class LocalizationConfig {

    /**
     * This <code>connecting</code> variable indicates the connecting message
     */
    private String connecting = "";

    /**
     * This <code>agentLeftSession</code> variable indicates the message for agent left the session
     */
    private String agentLeftSession = "";

    /**
     * This <code>agentJoinedSession</code> variable indicates the message for agent Joined session
     */
    private String agentJoinedSession = "";

    /**
     * This <code>preChatSurveyAreYouBusinessOrConsumer</code> variable indicates the text of question that is to identify the user if business or consumer
     */
    private String preChatSurveyAreYouBusinessOrConsumer = "";

    /**
     * This <code>preChatSurveyReasonTitle</code> variable indicates the text of the label for the list of reasons to carry out the query
     */
    private String preChatSurveyReasonTitle = "";

    /**
     * This <code>chatLogoutNo</code> variable indicates the text of the cancel button in disconnected form
     */
    private String chatLogoutNo = "";

    /**
     * This <code>chatLogoutYes</code> variable indicates the text of the Ok button in disconnected form
     */
    private String chatLogoutYes = "";

    /**
     * This <code>chatTitle</code> variable indicates the title of the chat disconnected form
     */
    private String chatTitle = "";

    /**
     * This <code>preChatSurveyYes</code> variable indicates the text for positive in pre-chat form
     */
    private String preChatSurveyYes = "";

    /**
     * This <code>chatIsTyping</code> variable indicates the text to show while the agent is typing
     */
    private String chatIsTyping = "";

    /**
     * This <code>preChatSurveyNo</code> variable indicates the negative text for pre-chat form
     */
    private String preChatSurveyNo = "";

    /**
     * This <code>preChatSurveyAreYouVodafoneCustomer</code> variable indicates the text of question the user if he is already a customer
     */
    private String preChatSurveyAreYouVodafoneCustomer = "";

    /**
     * This <code>preChatSurveyTranscript</code> variable indicates the text to request the user to send copy of chat transcript to his email
     */
    private String preChatSurveyTranscript = "";

    /**
     * This <code>preChatSurveyServiceTitle</code> variable indicates the pre header for the service type list
     */
    private String preChatSurveyServiceTitle = "";

    /**
     * This <code>preChatSurveyName</code> variable indicates the placeholder text for the user name in pre-chat form
     */
    private String preChatSurveyName = "";

    /**
     * This <code>preChatSurveyNumber</code> variable indicates the placeholder text for the user telephone number in pre-chat form
     */
    private String preChatSurveyNumber = "";

    /**
     * This <code>preChatSurveyEmail</code> variable indicates the placeholder text for the user email in pre-chat form
     */
    private String preChatSurveyEmail = "";

    /**
     * This <code>preChatSurveyMessage</code> variable indicates the placeholder text for the message to the agent
     */
    private String preChatSurveyMessage = "";

    /**
     * This <code>preChatSurveyStart</code> variable indicates the text for start button in pre-chat form
     */
    private String preChatSurveyStart = "";

    /**
     * This <code>preChatSurveyWelcome</code> variable indicates the body of welcome message
     */
    private String preChatSurveyWelcome = "";

    /**
     * This Constant used as suffix sign for the mandatory fields in the pre-chat form
     */
    private static final String ASTERIK = " *";

    /**
     * Constructor to instantiate a LocalizationConfig object with the initialized values
     */
    public LocalizationConfig(){

    }

    /**
     * Getter of the button text in disconnected form
     * @return <code>String</code>
     */
    String getChatLogoutYes() {
        // Returned as stored, with no mandatory-field suffix. The field starts as an empty string,
        // so this is never null unless something assigns null to it.
        return chatLogoutYes;
    }

    /**
     * Getter of the button text in disconnected form
     * @return <code>String</code>
     */
    String getChatLogoutNo() {
        // Returned as stored, with no suffix. It defaults to an empty string when no value is
        // assigned.
        return chatLogoutNo;
    }

    /**
     * Getter of text to show while the agent is typing
     * @return <code>String</code>
     */
    String getChatIsTyping() {
        // Returned as stored, with no suffix. It defaults to an empty string.
        return chatIsTyping;
    }

    /**
     * Getter of title of the chat disconnected form
     * @return <code>String</code>
     */
    String getChatTitle() { return chatTitle; }

    /**
     * Getter of the placeholder text for user's telephone number
     * @return <code>String</code>
     */
    String getPreChatSurveyNumber() { return preChatSurveyNumber + ASTERIK; }

    /**
     * Getter of the placeholder text for user name
     * @return <code>String</code>
     */
    String getPreChatSurveyName() { return preChatSurveyName + ASTERIK; }

    /**
     * Getter of the body of the welcome message
     * @return <code>String</code>
     */
    String getPreChatSurveyWelcome() { return preChatSurveyWelcome; }

    /**
     * Getter of the pre header for the service type list
     * @return <code>String</code>
     */
    String getPreChatSurveyServiceType() { return preChatSurveyServiceTitle + ASTERIK; }

    /**
     * Getter of the text to request the user to send copy of chat transcript to his email
     * @return <code>String</code>
     */
    String getPreChatSurveyTranscript() { return preChatSurveyTranscript; }

    /**
     * Getter of the text for start button in pre-chat form
     * @return <code>String</code>
     */
    String getPreChatSurveyStart() { return preChatSurveyStart; }

    /**
     * Getter of the message to the agent
     * @return <code>String</code>
     */
    String getPreChatSurveyMessage() {
        // Unlike the name, number and email placeholders, this text gets no " *" suffix, so the
        // message field is not marked as mandatory.
        return preChatSurveyMessage;
    }

    /**
     * Getter of the text of the user if he is a consumer in pre-chat form
     * @return <code>String</code>
     */
    String getPreChatSurveyConsumer() {
        // The consumer label reuses the negative pre-chat answer text, so changing preChatSurveyNo
        // also changes this label.
        return preChatSurveyNo;
    }

    /**
     * Getter of the text question to the user if he is a business or consumer in pre-chat form
     * @return <code>String</code>
     */
    String getPreChatSurveyCustomerType() {
        // Built the same way as getPreChatSurveyAreYouBusinessOrConsumer: the same field with the
        // " *" suffix. With an empty field the result is just " *".
        return preChatSurveyAreYouBusinessOrConsumer + ASTERIK;
    }

    /**
     * Getter of the text label for the email
     * @return <code>String</code>
     */
    String getPreChatSurveyEmail() { return preChatSurveyEmail + ASTERIK; }

    /**
     * Getter of the text of the user if he is a business in pre-chat form
     * @return <code>String</code>
     */
    String getPreChatSurveyBusiness() {
        // The business label reuses the positive pre-chat answer text, so changing
        // preChatSurveyYes also changes this label.
        return preChatSurveyYes;
    }

    /**
     * Getter of the text label for the list of reasons to carry out the query
     * @return <code>String</code>
     */
    String getPreChatSurveyReasons() { return preChatSurveyReasonTitle  + ASTERIK; }

    /**
     * Getter of the text label of question that is to identify the user if business or consumer
     * @return <code>String</code>
     */
    String getPreChatSurveyAreYouBusinessOrConsumer() {
        // Appends " *" to mark the field as mandatory. For example, "Business or consumer?" is
        // returned as "Business or consumer? *".
        return preChatSurveyAreYouBusinessOrConsumer  + ASTERIK;
    }

    /**
     * Getter of message of agent Joined session
     * @return <code>String</code>
     */
    String getAgentJoinedSession() {
        // Returned as stored. It defaults to an empty string.
        return agentJoinedSession;
    }

    /**
     * Getter of message of agent left the session
     * @return <code>String</code>
     */
    String getAgentLeftSession() {
        // Returned as stored. It defaults to an empty string.
        return agentLeftSession;
    }

    /**
     * Getter of connecting message
     * @return <code>String</code>
     */
    String getConnecting() {
        // Returned as stored. It defaults to an empty string.
        return connecting;
    }

}
