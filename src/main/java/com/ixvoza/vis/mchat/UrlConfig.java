package com.ixvoza.vis.mchat;

/**
 * The UrlConfig class to hold the urls and base urls of backend resources
 * @see MasterConfig
 */

class UrlConfig {

    /**
     * This <code>genesysBaseUrl</code> variable holds the Genesys base URL
     */
    private String genesysBaseUrl = "";

    /**
     * This <code>uiApiUrl</code> variable holds the ui api URL
     */
    private String uiApiUrl = "";

    /**
     * This <code>postChatUrl</code> variable holds the post chat URL. This URL point to a survey
     */
    private String postChatUrl = "";

    /**
     * This <code>postChatWebBaseUrl</code> variable holds the post chat web base URL
     */
    private String postChatWebBaseUrl;

    /**
     * Constructor to instantiate an UrlConfig object with the initialized values
     */
    public UrlConfig(){ }

    /**
     * Getter of UI API URL
     * @return <code>String</code>
     */
    String getUiApiUrl() {
        // Defaults to an empty string.
        return uiApiUrl;
    }

    /**
     * Getter of Post Chat URL
     * @return <code>String</code>
     */
    String getPostChatUrl() {
        // Defaults to an empty string.
        return postChatUrl;
    }

    /**
     * Getter of Genesys Base URL
     * @return <code>String</code>
     */
    String getGenesysBaseUrl() {
        // Defaults to an empty string.
        return genesysBaseUrl;
    }

    /**
     * Getter of Post Chat Web Base URL
     * @return <code>String</code>
     */
    public String getPostChatWebBaseUrl() {
        // Unlike the other URLs, this one has no empty-string default, so it is null unless
        // assigned.
        return postChatWebBaseUrl;
    }
}
