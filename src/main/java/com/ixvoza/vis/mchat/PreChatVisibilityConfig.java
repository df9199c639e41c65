package com.ixvoza.vis.mchat;

/**
 * The PreChatVisibilityConfig class is for saving the visibility property of Fields and other UI control from pre chat form
 * @see MasterConfig
 */
class PreChatVisibilityConfig {

    /**
     * This <code>message</code> variable indicates the visibility of the welcome message field in the chat form
     */
    private boolean message;

    /**
     * This <code>email</code> variable indicates the visibility of the email field in the chat form
     */
    private boolean email;

    /**
     * This <code>CustomerType</code> variable indicates the visibility of the business or consumer field in the chat form
     */
    private boolean CustomerType;

    /**
     * This <code>name</code> variable indicates the visibility of the name field in the chat form
     */
    private boolean name;

    /**
     * This <code>sendTranscript</code> variable indicates the visibility of the request the user to send copy of chat transcript to his email field in the chat form
     */
    private boolean sendTranscript;

    /**
     * This <code>mobileNumber</code> variable indicates the visibility of the number field in the chat form
     */
    private boolean mobileNumber;

    /**
     * This <code>serviceType</code> variable indicates the visibility of the pre-header for the service type list in the chat form
     */
    private boolean serviceType;

    /**
     * This <code>reasonType</code> variable indicates the visibility of the pre-header for the reason type list in the chat form
     */
    private boolean reasonType;

    /**
     * Getter of the visibility of the welcome message field in the chat form
     * @return <code>boolean</code>
     */
    boolean getMessage() {
        // All visibility flags are false, meaning hidden, unless they are assigned.
        return message;
    }

    /**
     * Getter of the visibility of the email field in the chat form
     * @return <code>boolean</code>
     */
    boolean getEmail() {
        // Defaults to false.
        return email;
    }

    /**
     * Getter of the visibility of the business or consumer field in the chat form
     * @return <code>boolean</code>
     */
    boolean getVodafoneCustomer() {
        // The getter name says VodafoneCustomer, but it returns the CustomerType flag.
        return CustomerType;
    }

    /**
     * Getter of the visibility of the name field in the chat form
     * @return <code>boolean</code>
     */
    boolean getName() {
        // Defaults to false.
        return name;
    }

    /**
     * Getter of the visibility of the request the user to send copy of chat transcript to his email field in the chat form
     * @return <code>boolean</code>
     */
    boolean getSendTranscript() {
        // Defaults to false.
        return sendTranscript;
    }

    /**
     * Getter of the visibility of the number field in the chat form
     * @return <code>boolean</code>
     */
    boolean getMobileNumber() {
        // Defaults to false.
        return mobileNumber;
    }

    /**
     * Getter of the visibility of the pre-header for the service type list in the chat form
     * @return <code>boolean</code>
     */
    boolean getSelectedService() {
        // Returns the serviceType flag, even though the method is named for the selected service.
        return serviceType;
    }

    /**
     * Getter of the visibility of the pre-header for the reason type list in the chat form
     * @return <code>boolean</code>
     */
    boolean getSelectedReason() {
        // Returns the reasonType flag, even though the method is named for the selected reason.
        return reasonType;
    }

}
