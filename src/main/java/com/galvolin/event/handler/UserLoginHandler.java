/*
 * Routes a UserLoginEvent to the subclass by its code. SUCCESS passes the event's user, CANCEL
 * calls onUserCancel and TP_FAILED passes the event's reason string. The dispatching method is
 * private and is tied to UserLoginEvent by its @Handle mark.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

/**
 * 登录回调: answers one login request.
 */
public abstract class UserLoginHandler extends EventHandler {

	public UserLoginHandler() {
		super(true);
	}

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		switch (event.getCode()) {
		case UserLoginEvent.SUCCESS:
			onLoginSuccess(event.getUser());
			break;
		case UserLoginEvent.CANCEL:
			onUserCancel();
			break;
		case UserLoginEvent.TP_FAILED:
			onTPLoginFailed(event.getReason());
			break;
		// Every other code becomes onLoginFailed, which gets no reason.
		default:
			onLoginFailed();
		}
	}

	protected abstract void onLoginSuccess(User loginedUser);

	protected abstract void onUserCancel();

	protected abstract void onLoginFailed();

	protected abstract void onTPLoginFailed(String reason);
}
