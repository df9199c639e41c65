package com.ixvoza.vis.mchat;

/**
 * An error handed to the host's listeners: a code from ErrorConstants (or the handler's own codes)
 * and its message.
 */
public class VFChatError {

	private final int code;
	private final String message;

	public VFChatError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return code + ": " + message;
	}
}
