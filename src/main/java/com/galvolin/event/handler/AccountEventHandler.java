/*
 * Turns platform events into three callbacks: a successful login, a logout of an actual user, and
 * any account change. It is not one-shot, so once registered it hears every such event.
 */
package com.galvolin.event.handler;

import com.galvolin.event.AccountChangeEvent;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;

/**
 * 账号事件: stays registered and hears every login, logout and account change.
 */
public abstract class AccountEventHandler extends EventHandler {

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		// Cancelled and failed logins are ignored.
		if (event.getCode() == UserLoginEvent.SUCCESS) {
			onAccountLogin();
		}
	}

	@Handle(UserLogoutEvent.class)
	private void onUserLogout(UserLogoutEvent event) {
		// A logout answered with no user, meaning nobody was logged in, is ignored.
		if (event.getUser() != null) {
			onAccountLogout();
		}
	}

	@Handle(AccountChangeEvent.class)
	private void onChange(AccountChangeEvent event) {
		onAccountChange();
	}

	protected abstract void onAccountLogin();

	protected abstract void onAccountLogout();

	protected abstract void onAccountChange();
}
