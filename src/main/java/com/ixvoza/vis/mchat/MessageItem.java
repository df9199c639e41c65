package com.ixvoza.vis.mchat;

/**
 * The MessageItem class that contain all details related to sent and received messages
 */

class MessageItem {

    /**
     * This <code>messageText</code> variable contain the text message from agent or client
     */
    private String messageText;

    /**
     * This <code>messagetTime</code> variable contain the time of receiving or sending the message
     */
    private String messagetTime;

    /**
     * This <code>isSenderClient</code> variable indicates if the sender is a client
     */
    private boolean isSenderClient;

    /**
     * This <code>textSize</code> variable indicates the font size of the text
     */
    private float textSize;

    /**
     * This <code>isWelcomeMessage</code> variable indicates if message welcome message
     */
    private boolean isWelcomeMessage;

    /**
     * This <code>isTyping</code> variable indicates if message is typing message
     */
    private boolean isTyping;

    /**
     * Constructor to instantiate a MessageItem object with the initialized values
     * @param messageText type <code>String</code>
     * @param messagetTime type <code>String</code>
     * @param isSenderClient type <code>boolean</code>
     * @param textSize type <code>float</code>
     * @param isWelcomeMessage type <code>boolean</code>
     * @param isTyping type <code>boolean</code>
     */
    public MessageItem(String messageText, String messagetTime, boolean isSenderClient, float textSize, boolean isWelcomeMessage, boolean isTyping) {
        // Every value is stored as given, with no null checks. Only the text size can change after
        // construction, through setTextSize.
        this.messageText = messageText;
        this.messagetTime = messagetTime;
        this.isSenderClient = isSenderClient;
        this.textSize = textSize;
        this.isWelcomeMessage = isWelcomeMessage;
        this.isTyping = isTyping;
    }

    /**
     * Getter of the text sent or received message
     * @return <code>String</code>
     */
    public String getMessageText() {
        // May be null if null was passed to the constructor.
        return messageText;
    }

    /**
     * Getter of the time of sent or received message
     * @return <code>String</code>
     */
    public String getMessagetTime() {
        // The time is kept as a string exactly as passed in, and it is not parsed or validated.
        return messagetTime;
    }

    /**
     * Getter of the property is sender client
     * @return <code>boolean</code>
     */
    public boolean getIsSenderClient() {
        // Fixed at construction, because there is no setter.
        return isSenderClient;
    }

    /**
     * Getter of size of the text sent or received message
     * @return <code>float</code>
     */
    public float getTextSize() {
        // Starts at the value passed to the constructor and then changes with each setTextSize
        // call.
        return textSize;
    }

    /**
     * Setter the size of the text sent or received message
     * @param textSize type <code>float</code>
     * @return void
     */
    public void setTextSize(float textSize) {
        // Accepts any float, including zero or negative values, with no range check.
        this.textSize = textSize;
    }

    /**
     * Getter of the property that is true if the message is a welcome message
     * @return <code>boolean</code>
     */
    public boolean getIsWelcomeMessage() {
        // Fixed at construction, because there is no setter.
        return isWelcomeMessage;
    }

    /**
     * Getter of the property that true if the message is about writting of agent
     * @return <code>boolean</code>
     */
    public boolean getIsTyping() {
        // Fixed at construction, because there is no setter.
        return isTyping;
    }
}
