package com.ixvoza.vis.mchat;

import java.util.ArrayList;

/**
 * Callbacks for chat session events; each message is a list of strings.
 */
interface VFChatListener {

    void onSessionStart(String preChatContact);

    void onMessagesReceived(ArrayList<ArrayList<String>> messages, String preChatContact);

    void onRefreshSuccess();

    void onRefreshFail(String error);
}
