package com.galvolin.event;

/**
 * The platform server's answer on the player's real-name state.
 */
public class IdentityEvent {
	public static final int SUCCESS = 0;
	public static final int UNDERAGE = 1;
	public static final int FAILED = 2;

	private final int code;

	public IdentityEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
