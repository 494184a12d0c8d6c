package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * The end of a logout: the user who was logged out, or null when nobody was logged in.
 */
public class UserLogoutEvent {
	private final User user;

	public UserLogoutEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
