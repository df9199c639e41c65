/*
 * Holds the reply to a typing-start notice, filled from JSON. transcriptToShow is a list of rows,
 * each row a list of strings; the other values are plain strings.
 */
package com.ixvoza.vis.mchat;

import java.util.ArrayList;

// Objekt pro uchovani typing start info, reakce na pisani
// Genesys chat
class GenesysTypingStart {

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
