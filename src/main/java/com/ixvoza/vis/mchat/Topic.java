package com.ixvoza.vis.mchat;

/**
 * The Topic class to holds a topic that could be selected for the query type
 */
class Topic {

    /**
     * This <code>key</code> variable the value of the topic from the topics list
     */
    private String key;

    /**
     * This <code>value</code> variable indicates the display string of the topic
     */
    private String value;

    /**
     * Getter of topic display string
     * @return <code>String</code>
     */
    String getValue() {
        // There is no setter, so this stays null unless the field is assigned.
        return value;
    }

    /**
     * Getter of topic key that indicates the value of the topic from the topics list
     * @return <code>String</code>
     */
    String getKey() { return key; }

}
