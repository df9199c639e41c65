/*
 * Callbacks that report session start, received message batches, and the outcome of a refresh.
 */
package com.ixvoza.vis.mchat;

import java.util.ArrayList;

interface VFChatListener {

    void onSessionStart(String clientTimeZoneOffset);

    void onMessagesReceived(ArrayList<ArrayList<String>> messages, String ixnState);

    void onRefreshSuccess();

    void onRefreshFail(String message);
}
