/*
 * Holds the reply to a typing-stop notice, with the same shape as GenesysTypingStart: transcript
 * rows as lists of strings, plus state, message, position and start time.
 */
package com.ixvoza.vis.mchat;

import java.util.ArrayList;

// Objekt pro uchovani typing stop info, reakce na konec pisani
// Genesys chat
class GenesysTypingStop {

	private ArrayList<ArrayList<String>> transcriptToShow;
	private String transcriptPosition;
	private String chatServiceMessage;
	private String startedAt;

	String getTranscriptPosition() {
		return transcriptPosition;
	}
	
	String getChatServiceMessage() {
		return chatServiceMessage;
	}

	String getStartedAt() {
		return startedAt;
	}
	
	String getChatIxnState() {
		return chatIxnState;
	}

	private String chatIxnState;

	ArrayList<ArrayList<String>> getTranscriptToShow() {
		return transcriptToShow;
	}
	
}
