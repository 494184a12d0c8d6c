/*
 * Base of the channel proxies: init reads the manifest into a GalvolinRunConfig, picks the proxy
 * for Galvolin_Channel and keeps it in a static instance. The subclass fills the three managers in
 * createManager and implements doExit. Exit, real-name checks, release and activity lifecycle
 * calls go through the EventManager of GalvolinController, so GalvolinController.initResources
 * must have run before any of them. One-shot handlers are registered here, and the events they
 * wait for are dispatched later by this class or the subclass.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.engine.sdkproxy.BAIDUPlatformProxy;
import com.galvolin.entity.User;
import com.galvolin.event.EventManager;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.IdentityEvent;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.NetworkRequest;
import com.galvolin.network.Response;
import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台: the channel's proxy, built by init from the manifest, through which the game logs in,
 * pays and exits.
 */
public abstract class GalvolinPlatform {

	public interface PlatformInitCompleteCallback {
		/** 0 when the channel's SDK is ready, a negative code otherwise. */
		void onPlatformInitComplete(int initStatus);
	}

	/**
	 * Null until init runs; getInstance returns whatever the last init stored.
	 */
	private static GalvolinPlatform instance;

	private final GalvolinRunConfig config;
	protected AbstractUserManager userManager;
	protected AbstractPaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;

	public GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		this.config = config;
		// createManager runs inside this constructor, before the subclass's field initializers and
		// constructor body, so an override must not depend on subclass fields that are set there.
		createManager();
	}

	/**
	 * Builds the proxy of the manifest's channel; it starts the channel's SDK init, whose end
	 * reaches the callback.
	 */
	public static void init(Context context, PlatformInitCompleteCallback callback) {
		GalvolinRunConfig config = new GalvolinRunConfig(context);
		// Only "baidu" has a proxy; any other value, including a missing Galvolin_Channel (null),
		// throws and leaves instance unchanged.
		if (!"baidu".equals(config.getChannel())) {
			throw new IllegalStateException("no platform for channel " + config.getChannel());
		}
		instance = new BAIDUPlatformProxy(config, callback);
	}

	public static GalvolinPlatform getInstance() {
		return instance;
	}

	public static void release() {
		// Only dispatches the event; instance is not cleared.
		events().dispatchEvent(new PlatformReleaseEvent());
	}

	private static EventManager events() {
		return GalvolinController.getInstance().getEventManager();
	}

	protected abstract void createManager();

	protected abstract void doExit(Activity activity);

	public GalvolinRunConfig getRunConfig() {
		return config;
	}

	public String getChannel() {
		return config.getChannel();
	}

	public String getAppID() {
		return config.getAppID();
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	public AbstractToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	public void exit(Activity activity, ExitHandler handler) {
		// The handler is registered before doExit so that an ExitEvent raised during doExit still
		// reaches it; ExitHandler is one-shot, so it is dropped after that event.
		events().registerEventHandler(handler);
		doExit(activity);
	}

	public void notifyExitSuccess() {
		events().dispatchEvent(new ExitEvent());
	}

	/**
	 * 防沉迷认证: asks the platform server for the player's real-name state.
	 */
	public void Identity(Activity activity, IdentityHandler handler) {
		events().registerEventHandler(handler);
		NetworkRequest request = new NetworkRequest() {
			@Override
			protected void onResponse(Response response) {
				// The code starts as FAILED, so a status other than 1, a missing underage field or
				// a JSONException all end as FAILED; status 1 with underage true gives UNDERAGE,
				// and with false it gives SUCCESS.
				int code = IdentityEvent.FAILED;
				try {
					JSONObject json = response.getJSONObject();
					if (json.optInt("status") == 1) {
						code = json.getBoolean("underage") ? IdentityEvent.UNDERAGE : IdentityEvent.SUCCESS;
					}
				} catch (JSONException e) {
					Debug.w(e);
				}
				// Dispatched after the try, whatever the JSON held, so the waiting one-shot
				// IdentityHandler gets an answer once a response arrives.
				events().dispatchEvent(new IdentityEvent(code));
			}
		};
		request.setRequestAddress(config.getServerAddress() + "/user/identity")
				.addParam("app_id", getAppID()).addParam("channel", getChannel());
		// user_id is sent only when a player is logged in; otherwise the request carries just
		// app_id and channel.
		User user = GalvolinController.getInstance().getUserSession().getUser();
		if (user != null) {
			request.addParam("user_id", user.getUserId());
		}
		request.connect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onActivityConfigurationChanged(Configuration configuration) {
	}

	public void onActivityNewIntent(Intent intent) {
	}

	public void onActivityStart() {
	}

	public void onActivityRestart() {
	}

	/**
	 * Resume, pause and stop are turned into events for registered handlers; the other lifecycle
	 * hooks do nothing here and are left for subclasses to override.
	 */
	public void onActivityResume() {
		events().dispatchEvent(new ActivityResumeEvent());
	}

	public void onActivityPause() {
		events().dispatchEvent(new ActivityPauseEvent());
	}

	public void onActivityStop() {
		events().dispatchEvent(new ActivityStopEvent());
	}
}
