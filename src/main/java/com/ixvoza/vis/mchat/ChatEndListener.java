/*
 * Callbacks for pressing end chat and answering its yes/no confirmation.
 */
package com.ixvoza.vis.mchat;

interface ChatEndListener {

    void onEndChatClicked();

    void onEndChatYesClicked();

    void onEndChatNoClicked();
}
