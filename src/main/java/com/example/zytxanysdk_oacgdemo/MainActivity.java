/*
 * Bridges a Cocos2d-x activity to the SDK user singleton. onCreate stores the context, caches the
 * Wi-Fi IP, initializes the SDK with this activity and registers a listener that forwards login
 * and logout results to Lua global functions. The static entry points for login, logout, exit,
 * role submission and payment all use the static anysdkuser, so they work only after onCreate.
 * submit and pay also reuse the userid and accesstoken captured by the login callback.
 */
package com.example.zytxanysdk_oacgdemo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.ixleren.anyinterface.Zytx_AnySDKListener;
import cn.ixleren.bean.Zytx_AnyUserInfo;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKUSser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.pushMessage.ServiceUtil;

/**
 * 游戏主Activity
 */

public class MainActivity extends Cocos2dxActivity {
	public static Context mcontext;
	private static native boolean nativeIsLandScape();

	private static native boolean nativeIsDebug();

	/**
	 * Null until onCreate assigns it, so any static entry point called earlier throws
	 * NullPointerException.
	 */
	private static Zytx_AnySDKUSser anysdkuser;
	/**
	 * Both are set only in the login-success branch of the listener; until then submit and pay
	 * pass null.
	 */
	private static String userid;
	private static String accesstoken;

	public static void loginIn() {
		anysdkuser.login();
	}

	public static void onExit() {
		Log.e("onExit--", "onExit----");
		anysdkuser.exit();
	}

	public static void loginOut() {
		anysdkuser.loginOut();
	};

	public static void submit(String serverid, String level, String rolename,
	    String guildname, String grade, String remain_currency,
	    String create_time, String level_up_time) {
		anysdkuser.submitGameUserInfo(userid, serverid, level, rolename,
		    guildname, grade, remain_currency, create_time, level_up_time);
	}

	public static void pay(String productId, String productName, String amount,
	    String productDesc, String roleId, String roleLevel, String serverId,
	    String serverName, String vip, String extra) {
		// The order number is local time to the second, then two hyphens and the user id. Two
		// payments by one user in the same second get identical numbers, and before login the
		// suffix is the text null.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		String gameOrderNo = sdf.format(date);

		Log.i("demo", "\ufffd\ufffd\ufffd\ufffd" + gameOrderNo);
		gameOrderNo = gameOrderNo + "--" + userid;
		anysdkuser.payaliyzytx(accesstoken, gameOrderNo, userid, productId,
		    productName, amount, productDesc, roleId, roleLevel, serverId,
		    serverName, vip, extra, mcontext);
	}

	/**
	 * Sends success to the Lua function registered under handler, then releases that reference, so
	 * the same handler id must not be used again.
	 */
	public static void test(String str, int handler) {
		System.out.println(str);
		System.out.println(handler);
		// 返回结果给LUA
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "success");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
	}

	public void exit(View v) {
		anysdkuser.exit();
	};

	static String hostIPAdress = "0.0.0.0";

	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	/**
	 * 获取本机IP
	 */
	public String getHostIpAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		// The int holds the first octet in its lowest byte, so 0x0101A8C0 becomes 192.168.1.1.
		// Masking each part with 0xFF drops the sign bits that the arithmetic shift copies in.
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
		    + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			// 支持的网络类型
			ArrayList<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			// If the platform lacks TYPE_ETHERNET, only Wi-Fi counts; an access failure is
			// rethrown unchecked.
			try {
				// 通过反射获取以太网类型，字段不存在时忽略
				Field TYPE_ETHERNET = ConnectivityManager.class
						.getDeclaredField("TYPE_ETHERNET");
				networkTypes
						.add(TYPE_ETHERNET.getInt(ConnectivityManager.class));
			} catch (NoSuchFieldException nsfe) {
			} catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}

			// Counts as connected only when an active network exists and its type is in the list,
			// so mobile data returns false.
			if (netInfo != null && networkTypes.contains(netInfo.getType())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	// 取消本地推送
	public static void removeNoticfy(int id) {
		ServiceUtil.cancleAlarmManager(MainActivity.getContext(), id);
	}

	private static final int INTERVAL = 1000 * 60 * 60 * 24;// 24h

	// 加入本地推送
	public static void addNoticfy(String content, String title, int hour,
	    int minute, int second) {
		ServiceUtil.invokeTimerPOIService(MainActivity.getContext(), content,
		    title, hour, minute, second);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK hook runs before the superclass call here and in each lifecycle override below.
		anysdkuser.ZYTXonActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		anysdkuser.ZYTXonConfigurationChanged(newConfig);

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("");

		// 修改mcontext
		mcontext = this;
		hostIPAdress = getHostIpAddress();
		// 使用SDK提供的登陆功能
		anysdkuser = Zytx_AnySDKUSser.getInstance();
		// 初始化anysdk
		anysdkuser.init(this);
		anysdkuser.setListener(new Zytx_AnySDKListener() {

			@Override
			public void onCallBack(int returnCode, Zytx_AnyUserInfo info) {
				switch (returnCode) {
				// 登录成功
				case 3: {
					Log.i("demo", "");
					String token = info.getAccessToken();
					String channelData = info.getChannelData();
					String channelId = info.getChannelId();
					String gamecode = info.getGamecode();
					userid = info.getUserId();
					accesstoken = token;
					// 将通道用户标识信息接入游戏
					String qdChannelId = info.getQdChannelId();
					Log.e("demo", "qdchannelld"+qdChannelId);
					// Lua receives one string of four fields joined by ||: userid, channelId,
					// channelData and qdChannelId. A null field appears as the text null.
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("LoginInCallBack", userid+"||"+channelId+"||"+channelData+"||"+qdChannelId);

				}	
					break;
				// 销毁当前activity
				case 13: {
					Log.i("demo", "");
					// Calling onDestroy directly runs the SDK teardown and then System.exit,
					// ending the process.
					MainActivity.this.onDestroy();
				}
					break;
				case 1: {
					Log.i("demo", "");
				}
					break;
				case 8: {
					Log.i("demo", "");
				}
					break;
				// 注销完成，通知LUA
				case 16: {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("LoginOutCallBack", "");
				}
					break;
				case 18: {
					Log.i("demo", "");
				}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		// 此方法为SDK方法
		anysdkuser.ZYTXonStart();

		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 此方法为SDK方法
		anysdkuser.ZYTXonNewIntent(intent);

		// 此方法为系统方法
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		// 此方法为SDK方法
		anysdkuser.ZYTXonRestart();

		super.onRestart();
	}

	@Override
	protected void onResume() {
		// 此方法为SDK方法
		anysdkuser.ZYTXonResume();

		super.onResume();
	}

	@Override
	protected void onPause() {
		// 此方法为SDK方法
		anysdkuser.ZYTXonPause();

		super.onPause();
	}

	@Override
	protected void onStop() {
		// 此方法为SDK方法
		anysdkuser.ZYTXonStop();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 此方法为SDK方法
		Log.i("demo", "");
		anysdkuser.ZYTXonDestroy();

		super.onDestroy();
		// Ends the whole process after teardown, so no static state such as userid survives into a
		// later launch.
		System.exit(0);
	}

}
