/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service). It keeps its state in public
 * static fields where a test can read it, answers login with a new uid and access token, and
 * answers every payment as unpaid (-31) unless a test sets payAnswer. Each call is logged.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	/** The code login answers; a test may set -20 (cancel) or another code. */
	public static int loginAnswer = 0;
	/** The code pay answers: -31, unpaid. */
	public static int payAnswer = -31;

	public static Application application;
	public static boolean floatViewShown;
	public static boolean resumed;
	public static PayOrderInfo lastOrder;
	public static IResponse<Void> accountListener;
	public static IResponse<Void> sessionListener;

	private static int nextUid = 880001;
	private static String uid;
	private static String accessToken;

	public static void initApplication(Application app) {
		Log.i(TAG, "initApplication " + app.getClass().getName());
		application = app;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean valid = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
		Log.i(TAG, "init app " + setting.appId + ", " + setting.orientation + ": " + (valid ? 0 : -10));
		response.onResponse(valid ? 0 : -10, valid ? "init success" : "app id or key missing", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.i(TAG, "getAnnouncementInfo");
	}

	public static void login(IResponse<Void> response) {
		if (loginAnswer == 0) {
			uid = String.valueOf(nextUid++);
			accessToken = UUID.randomUUID().toString();
		}
		Log.i(TAG, "login: " + loginAnswer + (loginAnswer == 0 ? ", uid " + uid : ""));
		response.onResponse(loginAnswer, loginAnswer == 0 ? "login success" : "login not done", null);
	}

	public static boolean isLogined() {
		return uid != null;
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		Log.i(TAG, "logout " + uid);
		uid = null;
		accessToken = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		Log.i(TAG, "pay " + order + ": " + payAnswer);
		response.onResponse(payAnswer, payAnswer == -31 ? "not paid" : "pay answered", order);
	}

	/** The player confirms the exit page at once. */
	public static void gameExit(Activity activity, OnGameExitListener listener) {
		Log.i(TAG, "gameExit");
		listener.onGameExit();
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
		floatViewShown = false;
	}

	public static void onResume(Activity activity) {
		resumed = true;
	}

	public static void onPause(Activity activity) {
		resumed = false;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		accountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionListener = listener;
	}
}
