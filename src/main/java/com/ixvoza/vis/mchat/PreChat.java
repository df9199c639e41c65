package com.ixvoza.vis.mchat;

/**
 * PreChat class is responsible of holding the parameters details used to start a chat session
 */
class PreChat {

    /**
     * This <code>lastName</code> variable indicates the user's last name
     */
    private String lastName = "";
    /**
     * This <code>firstName</code> variable indicates the user's first name
     */
    private String firstName = "";
    /**
     * This <code>msisdn</code> variable indicates the user's phone number
     */
    private String msisdn = "";
    /**
     * This <code>email</code> variable indicates the user's email
     */
    private String email = "";
    /**
     * This <code>topic</code> variable indicates the topic that is part of end-user request parameter to active chat session
     */
    private String topic;
    /**
     * This <code>topicDescription</code>  variable indicates the topic description which is Part of end-user request parameter to active chat session
     */
    private String topicDescription;
    /**
     * This <code>selectedService</code>  variable indicates codes of the selected service (one of/list)
     */
    private String selectedService = "";
    /**
     * This <code>message</code>  variable indicates the text message content that is Welcome message sent from customer to the agent
     */
    private String message = "";
    /**
     * This <code>selectedReason</code>  variable indicates the selected reason value from pre-defined list
     */
    private String selectedReason = "";

    /**
     * This <code>customerType</code>  variable indicates the selected customer value from pre-defined list
     */
    private boolean customerType = false;
    /**
     * This <code>sendChatTrascript</code>  variable indicates a flag (i.e. check-box) to represent if customer wants to receive a copy of chat transcript
     */
    private boolean sendChatTrascript = false;

    /**
     * Constructor to instantiate a PreChat object with the initialized values
     */
    public PreChat(){

    }

    /**
     * Getter of user's first name
     * @return <code>String</code>
     */
    String getFirstName() {
        // Defaults to an empty string.
        return firstName;
    }

    /**
     * Setter of user's first name
     * @param firstName type <code>String</code>
     * @return <code>void</code>
     */
    void setFirstName(String firstName) {
        // Accepts null, which replaces the empty-string default.
        this.firstName = firstName;
    }

    /**
     * Getter of user's last name
     * @return <code>String</code>
     */
    String getLastName() {
        // Defaults to an empty string.
        return lastName;
    }

    /**
     * Setter of user's last name
     * @param lastName type <code>String</code>
     * @return <code>void</code>
     */
    void setLastName(String lastName) {
        // Accepts null, which replaces the empty-string default.
        this.lastName = lastName;
    }

    /**
     * Getter of user's phone number
     * @return <code>String</code>
     */
    String getMsisdn() {
        // Defaults to an empty string, and the format is not validated here.
        return msisdn;
    }

    /**
     * Setter of user's phone number
     * @param msisdn type <code>String</code>
     * @return <code>void</code>
     */
    void setMsisdn(String msisdn) {
        // Stores the value as given, with no format check.
        this.msisdn = msisdn;
    }

    /**
     * Getter of user's email
     * @return <code>String</code>
     */
    String getEmail() {
        // Defaults to an empty string, and the format is not validated here.
        return email;
    }

    /**
     * Setter of user's email
     * @param email type <code>String</code>
     * @return <code>void</code>
     */
    void setEmail(String email) {
        // Stores the value as given, with no format check.
        this.email = email;
    }

    /**
     * Getter of type of selected service (one of/list)
     * @return <code>String</code>
     */
    String getSelectedService() {
        // Defaults to an empty string.
        return selectedService;
    }

    /**
     * Setter of type of selected service (one of/list)
     * @param selectedService type <code>String</code>
     * @return <code>void</code>
     */
    void setSelectedService(String selectedService) {
        // Stores the value as given and accepts null.
        this.selectedService = selectedService;
    }

    /**
     * Getter of Welcome message sent from customer to the agent
     * @return <code>String</code>
     */
    String getMessage() {
        // Defaults to an empty string.
        return message;
    }

    /**
     * Setter of Welcome message sent from customer to the agent
     * @param message type <code>String</code>
     * @return <code>void</code>
     */
    void setMessage(String message) {
        // Stores the value as given, with no length or content check.
        this.message = message;
    }

    /**
     * Getter of a flag (i.e. check-box) to represent if customer wants to receive a copy of chat transcript
     * @return <code>boolean</code>
     */
    boolean isSendChatTrascript() {
        // Defaults to false.
        return sendChatTrascript;
    }

    /**
     * Setter of a flag (i.e. check-box) to represent if customer wants to receive a copy of chat transcript
     * @param sendChatTrascript type <code>boolean</code>
     * @return <code>void</code>
     */
    void setSendChatTrascript(boolean sendChatTrascript) {
        // Stores the flag as given.
        this.sendChatTrascript = sendChatTrascript;
    }

    /**
     * Getter of <code>customerType</code>  variable indicates the selected customer value from pre-defined list
     * @return <code>boolean</code>
     */
    boolean isVodafoneCustomer() { return customerType; }

    /**
     * Setter of <code>customerType</code>  variable indicates the selected customer value from pre-defined list
     * @param customerType type <code>boolean</code>
     * @return <code>void</code>
     */
    void setCustomerType(boolean customerType) { this.customerType = customerType; }

    /**
     * Setter of <code>selectedReason</code>  variable indicates the selected reason value from pre-defined list
     * @param selectedReason type <code>String</code>
     * @return <code>void</code>
     */
    void setSelectedReason(String selectedReason) { this.selectedReason = selectedReason; }

    /**
     * Getter of Selected reason value from pre-defined list
     * @return <code>String</code>
     */
    String getSelectedReason() { return selectedReason; }

    /**
     * Getter of <code>topic</code>  variable indicates topic used to determine routing point to serve user's request
     * @return <code>String</code>
     */
    String getTopic() {
        // Unlike most other fields here, the topic has no default, so this is null until setTopic
        // is called.
        return topic;
    }

    /**
     * Setter of <code>topic</code>  variable indicates topic used to determine routing point to serve user's request
     * @param topic type <code>String</code>
     * @return <code>void</code>
     */
    void setTopic(String topic) {
        // Stores the value as given and accepts null.
        this.topic = topic;
    }

    /**
     * Getter of <code>topicDescription</code>  variable indicates topic description
     * @return <code>String</code>
     */
    String getTopicDescription() { return topicDescription; }

    /**
     * Setter of <code>topicDescription</code>  variable indicates topic description
     * @param topicDescription type <code>String</code>
     * @return <code>void</code>
     */
    void setTopicDescription(String topicDescription) { this.topicDescription = topicDescription; }

}
