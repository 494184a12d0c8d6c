package com.example.zytxanysdk_oacgdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import cn.ixleren.anyinterface.Zytx_AnySDKListener;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKBaseUser;

import com.baidu.gamesdk.BDGameSDK;
import com.galvolin.engine.controller.GalvolinController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInServer;

/**
 * The set-up that the start and the tests share: the stand-in server, the SDK's URL settings and
 * the platform server address pointing at it, and the running MainActivity, whose listener is
 * wrapped so that every code it gets is logged and kept in codes.
 */
public class Harness {
	public static final String APP_KEY = "demo-app-key";
	public static StandInServer server;
	public static final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	public static ActivityController<MainActivity> activity;

	/** Starts the app as a device would, up to MainActivity resumed; exit (code 13) reaches it only if passExit. */
	public static void start(final boolean passExit) throws Exception {
		if (server == null) {
			server = new StandInServer(APP_KEY);
		}
		String sdk = server.address() + "/sdk/";
		Zytx_AnySDKBaseUser.OpenAnySDKURL = sdk + "open";
		Zytx_AnySDKBaseUser.LoginOutAnySDKURL = sdk + "logout";
		Zytx_AnySDKBaseUser.GetAnySdkOrderURL = sdk + "order";
		Zytx_AnySDKBaseUser.SubmitGameUserInfoURL = sdk + "role";
		Zytx_AnySDKBaseUser.SubmitGameExceptionURL = sdk + "exception";
		Zytx_AnySDKBaseUser.CheckUserURL = server.address() + "/checkuser";
		Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("org.privovio.spaceGirl").applicationInfo.metaData;
		metaData.putString("Galvolin_Server", server.address() + "/platform");
		BDGameSDK.loginAnswer = 0;
		BDGameSDK.payAnswer = -31;
		BDGameSDK.accountListener = null;
		if (BDGameSDK.isLogined()) {
			BDGameSDK.logout();
		}
		server.rate = 10;
		codes.clear();
		activity = Robolectric.buildActivity(MainActivity.class).create();
		final Zytx_AnySDKListener game = Zytx_AnySDKBaseUser.manySDKlistener;
		Zytx_AnySDKBaseUser.manySDKlistener = new Zytx_AnySDKListener() {
			@Override
			public void onCallBack(int returnCode, cn.ixleren.bean.Zytx_AnyUserInfo info) {
				codes.add(returnCode);
				Log.i("listener", "code " + returnCode);
				if (returnCode != 13 || passExit) {
					game.onCallBack(returnCode, info);
				}
			}
		};
		activity.start().resume();
		await(() -> codes.contains(1));
	}

	/** Connects the device's Wi-Fi with that address; the app reads it when MainActivity is created. */
	public static void setWifiAddress(InetAddress address) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(address);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** The device's alarms. */
	public static ShadowAlarmManager alarms() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Logs in through MainActivity as the Lua does, up to code 3; gives the platform's user id. */
	public static String login() throws Exception {
		int before = Collections.frequency(codes, 3);
		MainActivity.loginIn();
		await(() -> Collections.frequency(codes, 3) > before);
		return GalvolinController.getInstance().getUserSession().getUser().getUserId();
	}

	/** Runs the main looper, its clock going on, until done holds; fails after ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; codes " + codes);
			}
			idle();
		}
	}

	/** Runs the main looper for a while: what the app has sent has time to come back. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			idle();
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}

	/** What reached Lua, one call a line. */
	public static String lua() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}
}
