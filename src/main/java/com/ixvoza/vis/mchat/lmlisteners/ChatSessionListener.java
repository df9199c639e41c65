package com.ixvoza.vis.mchat.lmlisteners;

import com.ixvoza.vis.mchat.VFChatError;

/**
 * Listener interface for chat session events
 */
public interface ChatSessionListener {
    /**
     * called when the chat session is terminated in the background
     */
    void onChatSessionBackgroundTerminated();
    /**
     * called when the chat session has expired
     */
    void onChatSessionExpired();
    /**
     * called when an error happens in the chat session
     */
    void onChatSessionError(VFChatError e);
    /**
     * called when the chat session is closed
     */
    void onChatSessionClosed();
}
