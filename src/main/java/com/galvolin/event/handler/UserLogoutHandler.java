/*
 * Answers a UserLogoutEvent by whether it carries a user: a non-null user means the logout
 * happened and goes to onLogoutSuccess, while null goes to onUserNotLogin.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLogoutEvent;

/**
 * 注销回调: answers one logout request.
 */
public abstract class UserLogoutHandler extends EventHandler {

	public UserLogoutHandler() {
		super(true);
	}

	@Handle(UserLogoutEvent.class)
	private void onUserLogout(UserLogoutEvent event) {
		if (event.getUser() != null) {
			onLogoutSuccess(event.getUser());
		} else {
			onUserNotLogin();
		}
	}

	protected abstract void onLogoutSuccess(User loggedoutUser);

	protected abstract void onUserNotLogin();
}
