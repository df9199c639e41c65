package com.ixvoza.vis.mchat;

/**
 * The TopicRoutingEntry class to holds a topic with its selections that could be selected for the query type
 * @see TopicRoutingConfig
 */
class TopicRoutingEntry {
    /**
     * This <code>selectedTopicKey</code> variable the value of the topic from the topics list
     */
    private String selectedTopicKey;
    /**
     * This <code>selectedTopicDescription</code>  variable indicates the topic description which is Part of end-user request parameter to active chat session
     */
    private String selectedTopicDescription;
    /**
     * This <code>selections</code> variable indicates all possible reasons of query
     */
    private Selection selections;

    /**
     * Getter of <code>selectedTopicKey</code> variable indicates the topic key that determine queue that serve customer request
     * @return <code>String</code>
     */
    public String getSelectedTopic() {
        // There is no setter, so this stays null unless the field is assigned.
        return selectedTopicKey;
    }

    /**
     * Getter of <code>selectedTopicDescription</code>  variable indicates the topic that is part of end-user request parameter to active chat session
     * @return <code>String</code>
     */
    public String getSelectedTopicDescription() { return  selectedTopicDescription;}

    /**
     * Getter of <code>selections</code> variable indicates all possible reasons of query
     * @return <code>Selection</code>
     */
    public Selection getSelection() {
        // Returns the single Selection object, which holds three option keys.
        return selections;
    }

}
