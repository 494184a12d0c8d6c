package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * The end of a login: its code, the user on success, the channel's reason on a channel failure.
 */
public class UserLoginEvent {
	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAILED = 2;
	/** The channel's own login failed; the reason is its result code. */
	public static final int TP_FAILED = 3;

	private final int code;
	private final User user;
	private final String reason;

	public UserLoginEvent(int code, User user, String reason) {
		this.code = code;
		this.user = user;
		this.reason = reason;
	}

	public int getCode() {
		return code;
	}

	public User getUser() {
		return user;
	}

	public String getReason() {
		return reason;
	}
}
