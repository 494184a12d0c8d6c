package com.galvolin.engine.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.network.NetworkClient;

/**
 * 平台控制器: the process-wide parts of the platform layer, set up once by the Application.
 */
public class GalvolinController {
	private static GalvolinController instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final EventManager eventManager = new EventManager();
	private final NetworkClient client = new NetworkClient();
	private final UserSession userSession = new UserSession(eventManager);
	private final UserInfoCache userInfoCache;

	private GalvolinController(Context context) {
		userInfoCache = new UserInfoCache(context);
	}

	public static void initResources(Context context) {
		instance = new GalvolinController(context.getApplicationContext());
	}

	public static GalvolinController getInstance() {
		return instance;
	}

	public void post2MainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public NetworkClient getClient() {
		return client;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public UserInfoCache getUserInfoCache() {
		return userInfoCache;
	}

	/**
	 * The platform server accepted the channel's login: the user goes into the session and the
	 * cache, and the login request is answered.
	 */
	public void notifyTokenLoginSuccess(String userID, String displayName, String loginToken,
			String mergeToken, String mergeTokens) {
		User user = new User(userID, loginToken);
		userSession.setUser(user);
		userInfoCache.saveLoginInfo(userID, displayName, loginToken);
		eventManager.dispatchEvent(new UserLoginEvent(UserLoginEvent.SUCCESS, user, null));
	}
}
