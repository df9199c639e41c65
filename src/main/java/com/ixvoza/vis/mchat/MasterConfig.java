package com.ixvoza.vis.mchat;

/**
 * The MasterConfig class is class that holds the master config having all other configuration objects
 */

class MasterConfig {

    /**
     * This <code>urlConfig</code> variable contains urls details
     */
    private UrlConfig urlConfig;

    /**
     * This <code>messagesConfig</code> variable contains general messages details
     */
    private MessagesConfig messagesConfig;

    /**
     * This <code>profanityConfig</code> variable contains a list of words to be filtered in the questions
     */
    private ProfanityConfig profanityConfig;

    /**
     * This <code>preChatVisibilityConfig</code> variable contain a parameters that indicate whether to show pre-questions of the chat are visible or not
     */
    private PreChatVisibilityConfig preChatVisibilityConfig;

    /**
     * This <code>topicRoutingConfig</code> variable contain a set of topics depending on the type of query
     */
    private TopicRoutingConfig topicRoutingConfig;

    /**
     * This <code>localizationConfig</code> variable contain the customized text of the UI
     */
    private LocalizationConfig localizationConfig;

    /**
     * This <code>customerServiceConfig</code> variable contain a list of services
     */
    private CustomerServiceConfig customerServiceConfig;

    /**
     * This <code>customerBusinessConfig</code> variable contain a list of customer types
     */
    private CustomerBusinessConfig customerBusinessConfig;

    /**
     * This <code>customerReasonConfig</code> variable contain a list of reasons to carry the query
     */
    private CustomerReasonConfig customerReasonConfig;

    /**
     * Getter of object that contain urls
     * @return <code>UrlConfig</code>
     */
    UrlConfig getUrlConfig() {
        // Holds no default, so this is null until setUrlConfig is called.
        return urlConfig;
    }

    /**
     * Getter of object that contain messages
     * @return <code>MessagesConfig</code>
     */
    MessagesConfig getMessagesConfig() {
        // Holds no default, so this is null until setMessagesConfig is called.
        return messagesConfig;
    }

    /**
     * Setter of object that contain messages
     * @param messagesConfig type <code>MessagesConfig</code>
     * @return <code>void</code>
     */
    void setMessagesConfig(MessagesConfig messagesConfig) {
        this.messagesConfig = messagesConfig;
    }

    /**
     * Getter of object that contain Profanity
     * @return <code>ProfanityConfig</code>
     */
    ProfanityConfig getProfanityConfig() {
        // Holds no default, so this is null until setProfanityConfig is called.
        return profanityConfig;
    }

    /**
     * Getter of object that indicate the visibility of pre-chat fields
     * @return <code>PreChatVisibilityConfig</code>
     */
    PreChatVisibilityConfig getPreChatVisibilityConfig() {
        // Holds no default, so this is null until setPreChatVisibilityConfig is called.
        return preChatVisibilityConfig;
    }

    /**
     * Getter of object that contain localization
     * @return <code>LocalizationConfig</code>
     */
    LocalizationConfig getLocalizationConfig() {
        // Holds no default, so this is null until setLocalizationConfig is called.
        return localizationConfig;
    }

    /**
     * Setter of object that contain urls
     * @param urlConfig type <code>UrlConfig</code>
     * @return <code>void</code>
     */
    void setUrlConfig(UrlConfig urlConfig) {
        // Stores the reference as given and accepts null.
        this.urlConfig = urlConfig;
    }

    /**
     * Setter of object that contain profanity
     * @param profanityConfig type <code>ProfanityConfig</code>
     * @return <code>void</code>
     */
    void setProfanityConfig(ProfanityConfig profanityConfig) {
        // Stores the reference as given. ProfanityConfigOptimized builds its word set from the
        // first words it sees, so replacing this object later may not change the filtered words.
        this.profanityConfig = profanityConfig;
    }

    /**
     * Setter of object that indcate the visibility of pre-chat fields
     * @param prechatVisibilityConfig type <code>PreChatVisibilityConfig</code>
     * @return <code>void</code>
     */
    void setPreChatVisibilityConfig(PreChatVisibilityConfig prechatVisibilityConfig) {
        // Stores the reference as given and accepts null.
        this.preChatVisibilityConfig = prechatVisibilityConfig;
    }

    /**
     * Setter of object that contain localizations
     * @param localizationConfig type <code>LocalizationConfig</code>
     * @return <code>void</code>
     */
    void setLocalizationConfig(LocalizationConfig localizationConfig) {
        // Stores the reference as given and accepts null.
        this.localizationConfig = localizationConfig;
    }

    /**
     * Getter of object that contain list of queue depending on type of the query
     * @return <code>TopicRoutingConfig</code>
     */
    TopicRoutingConfig getTopicRoutingConfig() {
        // Holds no default, so this is null until setTopicRoutingConfig is called.
        return topicRoutingConfig;
    }

    /**
     * Setter of object that contain topics depending on the type of query
     * @param topicRoutingConfig type <code>topicRoutingConfig</code>
     * @return <code>void</code>
     */
    void setTopicRoutingConfig(TopicRoutingConfig topicRoutingConfig) {
        // Stores the reference as given and accepts null.
        this.topicRoutingConfig = topicRoutingConfig;
    }

    /**
     * Getter of object that contain list of services
     * @return <code>CustomerServiceConfig</code>
     */
    CustomerServiceConfig getCustomerServiceConfig() {
        // Holds no default, so this is null until setCustomerServiceConfig is called.
        return customerServiceConfig;
    }

    /**
     * Setter of object that contain list of services
     * @param customerServiceConfig type <code>CustomerServiceConfig</code>
     * @return <code>void</code>
     */
    void setCustomerServiceConfig(CustomerServiceConfig customerServiceConfig) {
        // Stores the reference as given and accepts null.
        this.customerServiceConfig = customerServiceConfig;
    }

    /**
     * Getter of object that contain list of customer types
     * @return <code>CustomerBusinessConfig</code>
     */
    CustomerBusinessConfig getCustomerBusinessConfig() {
        return customerBusinessConfig;
    }

    /**
     * Setter of object that contain list of customer types
     * @param customerBusinessConfig type <code>CustomerBusinessConfig</code>
     * @return <code>void</code>
     */
    void setCustomerBusinessConfig(CustomerBusinessConfig customerBusinessConfig) {
        // Stores the reference as given and accepts null.
        this.customerBusinessConfig = customerBusinessConfig;
    }

    /**
     * Getter of object that contain list reasons to start a query
     * @return <code>CustomerReasonConfig</code>
     */
    CustomerReasonConfig getCustomerReasonConfig() {
        // Holds no default, so this is null until setCustomerReasonConfig is called.
        return customerReasonConfig;
    }

    /**
     * Setter of object that contain list reasons to start a query
     * @param customerReasonConfig type <code>CustomerReasonConfig</code>
     * @return <code>void</code>
     */
    void setCustomerReasonConfig(CustomerReasonConfig customerReasonConfig) {
        // Stores the reference as given and accepts null.
        this.customerReasonConfig = customerReasonConfig;
    }
}
