/*
 * Gson model of the session-creation response; the annotations map its underscore and hyphen JSON
 * keys, and GenesysService reads only the id.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.annotations.SerializedName;

class GenesysSession {

    @SerializedName("_id")
    private String id;
    @SerializedName("_chatIxnAPI-CREATE-URL")
    private String chatURL;
    @SerializedName("_data_id")
    private String dataId;

    String getChatURL() {
        return chatURL;
    }

    String getId() {
        return id;
    }

    String getDataId() {
        return dataId;
    }
}
