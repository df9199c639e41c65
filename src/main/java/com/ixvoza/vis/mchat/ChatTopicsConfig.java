/*
 * Holds the array of chat topics; only a getter exposes it.
 */
package com.ixvoza.vis.mchat;

class ChatTopicsConfig {

    private Topic[] topics;


    Topic[] getTopics() {
        return topics;
    }
}
