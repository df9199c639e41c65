package com.ixvoza.vis.mchat.lmlisteners;

/**
 * Interface implemented by the application developers using this SDK, in order to be able to
 * detect the chat head current status
 *
 */
public interface ChatHeadStatusListener {
    /**
     * Method triggered by the SDK when the chat head is maximized
     */
    void onChatHeadMaximized();
    /**
     * Method triggered by the SDK when the chat head is minimized
     */
    void onChatHeadMinimized();
}
