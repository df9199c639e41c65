package com.ixvoza.vis.mchat;

/**
 * Thrown by VFChat's set-up and configuration calls, with one of the 9xx codes.
 */
public class VFChatException extends Exception {

	private final int code;

	public VFChatException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
