package com.galvolin.engine.controller;

import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLogoutEvent;

/**
 * 用户会话: the player logged in to the platform, if any.
 */
public class UserSession {
	private final EventManager eventManager;
	private User user;

	UserSession(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	public User getUser() {
		return user;
	}

	void setUser(User user) {
		this.user = user;
	}

	/**
	 * Ends the session; the logout is answered with the user who was logged in.
	 */
	public void requestLogout() {
		User loggedOut = user;
		user = null;
		if (loggedOut != null) {
			eventManager.dispatchEvent(new UserLogoutEvent(loggedOut));
		}
	}
}
