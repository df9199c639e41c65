package com.ixvoza.vis.mchat;

/**
 * PostChat class responsible of saving the parameters for the post chat form details which is user for the post chat survey after disconnecting from an agent
 */

class PostChat {

    /**
     * This <code>url</code> variable indicates the post chat URL. This URL point to a survey
     */
    private String url;

    /**
     * Getter of post chat URL. This URL point to a survey
     * @return <code>String</code>
     */
    String getURL() {
        // No default and no setter, so this stays null unless the field is assigned.
        return url;
    }
}
