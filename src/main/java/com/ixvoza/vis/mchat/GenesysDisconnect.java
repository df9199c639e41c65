/*
 * Gson model of a disconnect response carrying state, message and transcript position;
 * GenesysService's disconnect callback does not read its contents.
 */
package com.ixvoza.vis.mchat;

class GenesysDisconnect {

    private String transcriptPosition;
    private String chatServiceMessage;
    private String chatIxnState;

    String getTranscriptPosition() {
        return transcriptPosition;
    }

    String getChatServiceMessage() {
        return chatServiceMessage;
    }

    String getChatIxnState() {
        return chatIxnState;
    }
}
