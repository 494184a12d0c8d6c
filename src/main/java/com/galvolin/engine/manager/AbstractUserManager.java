/*
 * Shared user flow for channel proxies: requestLogin stores the activity, registers the handler
 * and hands control to the subclass's requestAutoLogin. Success is not dispatched here;
 * GalvolinController.notifyTokenLoginSuccess does that, while cancel and failure come from the
 * notify methods below. Logout is answered at once when no one is logged in, and role data is
 * posted to the platform server along with the session's login token.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;
import com.galvolin.network.NetworkRequest;

import java.util.Map;

/**
 * 用户管理基类: what every channel shares; the channel's proxy logs in and out with its SDK.
 */
public abstract class AbstractUserManager implements UserManager {
	/**
	 * Set by each requestLogin and null before the first one; subclasses read it through
	 * getActivityContext.
	 */
	private Activity activityContext;

	private static EventManager events() {
		return GalvolinController.getInstance().getEventManager();
	}

	@Override
	public void requestLogin(Activity activity, UserLoginHandler handler) {
		activityContext = activity;
		// The handler is registered before requestAutoLogin, so even a login event dispatched
		// synchronously during that call is heard.
		events().registerEventHandler(handler);
		requestAutoLogin();
	}

	@Override
	public void requestLogout(UserLogoutHandler handler) {
		events().registerEventHandler(handler);
		if (GalvolinController.getInstance().getUserSession().getUser() == null) {
			// With no session the logout is answered immediately with a null user and doLogout is
			// skipped; AccountEventHandler ignores such events.
			events().dispatchEvent(new UserLogoutEvent(null));
		} else {
			doLogout();
		}
	}

	@Override
	public void bindGameUserInfo(GameUserInfo gameUserInfo) {
		// bind and update differ only in the path: Galvolin_Server followed by /role/bind or
		// /role/update.
		sendGameUserInfo("bind", gameUserInfo);
	}

	@Override
	public void updateGameUserInfo(GameUserInfo gameUserInfo) {
		sendGameUserInfo("update", gameUserInfo);
	}

	/** The role goes to the platform server with the session's login token. */
	private void sendGameUserInfo(String action, GameUserInfo gameUserInfo) {
		GalvolinPlatform platform = GalvolinPlatform.getInstance();
		User user = GalvolinController.getInstance().getUserSession().getUser();
		NetworkRequest request = new NetworkRequest()
				.setRequestAddress(platform.getRunConfig().getServerAddress() + "/role/" + action)
				.addParam("app_id", platform.getAppID())
				.addParam("channel", platform.getChannel())
				.addParam("login_token", user == null ? "" : user.getToken());
		// The role's own parameters are added after app_id, channel and login_token.
		for (Map.Entry<String, String> entry : gameUserInfo.getParams().entrySet()) {
			request.addParam(entry.getKey(), entry.getValue());
		}
		request.connect();
	}

	protected Activity getActivityContext() {
		return activityContext;
	}

	/**
	 * Cancel and failure carry neither a user nor a reason.
	 */
	protected void notifyLoginCancel() {
		events().dispatchEvent(new UserLoginEvent(UserLoginEvent.CANCEL, null, null));
	}

	protected void notifyLoginFailed() {
		events().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null, null));
	}

	/** Logs in once the channel's SDK is ready. */
	protected abstract void requestAutoLogin();

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	protected abstract void doGetInfo();
}
