package com.ixvoza.vis.mchat;

/**
 * The TopicRoutingConfig class to holds all available topics with routing points to route the request to correct queue
 * @see MasterConfig
 */

class TopicRoutingConfig {

    /**
     * This <code>default_topic</code> variable indicates the topic that to be applied by default
     */
    String default_topic ;

    /**
     * This <code>mapping</code> variable indicates all possible topic type each of them has a list of selection and description.
     */
    TopicRoutingEntry[] mapping;

    /**
     * Getter of <code>mapping</code> variable which indicates all possible topic type each of them has a list of selection and description.
     * @return <code>TopicRoutingEntry[]</code>
     */
    public TopicRoutingEntry[] getTopicRoutingEntries(){
        // Returns the array itself, not a copy, and it is null if the field is not assigned.
        return mapping;
    }

    /**
     * Getter of <code>default_topic</code> variable which indicates the default topic to be used by default
     * @return <code>String</code>
     */
    public String getDefaultTopic( ){ return default_topic;}

}
