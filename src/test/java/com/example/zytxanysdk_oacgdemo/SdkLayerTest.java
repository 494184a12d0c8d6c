/*
 * Tests the SDK layer under MainActivity against the test server: signed init, login with its user
 * check, server-side logout, role reports, orders, the crash handler, the MD5 signature and the
 * JSON helper. Server-facing tests start the app with Harness.start(false). They then read what
 * the server received by path and wait on return codes or log lines.
 */
package com.example.zytxanysdk_oacgdemo;

import static com.example.zytxanysdk_oacgdemo.Harness.await;
import static com.example.zytxanysdk_oacgdemo.Harness.codes;
import static com.example.zytxanysdk_oacgdemo.Harness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import cn.ixleren.exception.Zytx_AnyException;
import cn.ixleren.result.zytx_AnyCodeResult;
import cn.ixleren.util.Zytx_AnyJSONHelper;
import cn.ixleren.util.Zytx_AnySDKUtil;
import cn.ixleren.util.zytx_AnySDK_Util_MD5;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKBaseUser;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKUSser;

import com.baidu.gamesdk.BDGameSDK;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.sdkproxy.BAIDUPlatformProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest {

	/**
	 * True once any log line under the tag contains the text.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void initSendsSignedDeviceInfoAndReportsCode1() throws Exception {
		Harness.start(false);
		Map<String, String> open = server.received("/sdk/open");
		// Init posts the channel id 10001, the game code and a device info string longer than 20
		// characters.
		assertEquals("10001", open.get("channelId"));
		assertEquals("spacegirl", open.get("gamecode"));
		assertTrue(open.get("deviceinfo").length() > 20);
		// The SDK must log the server's status-1 answer, and code 1 must be the first code
		// reported.
		await(() -> logged("Anysdk", "mInit|end{\"status\":1}"));
		assertEquals(1, (int) codes.get(0));
		// The BAIDUPlatformProxy is picked. It then sends its channel to the platform's
		// user/identity path and registers an account listener.
		assertTrue(GalvolinPlatform.getInstance() instanceof BAIDUPlatformProxy);
		await(() -> "baidu".equals(server.received("/platform/user/identity").get("channel")));
		assertNotNull(BDGameSDK.accountListener);
	}

	@Test
	public void loginChecksUserAndGivesLuaTheTcId() throws Exception {
		Harness.start(false);
		String id = Harness.login();
		// Lua receives, joined by "||": TC plus the platform user id, the channel id 10001, the TC
		// id again and the channel name.
		assertTrue(Harness.lua().contains("LoginInCallBack(\"TC" + id + "||10001||TC" + id + "||baidu\")"));
		// A check with a forged token reaches /checkuser and ends in code 7, while code 3 is still
		// counted only once.
		Zytx_AnySDKUSser.getInstance().CheckUser("demo-app", "baidu", id, "forged-token");
		await(() -> "forged-token".equals(server.received("/checkuser").get("login_token")));
		await(() -> codes.contains(7));
		assertEquals(1, Collections.frequency(codes, 3));
	}

	@Test
	public void sdkServerLogoutLogsOutOnlyOnStatus1() throws Exception {
		Harness.start(false);
		Harness.login();
		// While APPKEY differs from the key the server was built with, the logout is refused and
		// the BDGameSDK session stays; with the right key, the logout gives code 8.
		Zytx_AnySDKBaseUser.APPKEY = "another-key";
		Zytx_AnySDKUSser.getInstance().LoginoutAnySDK("TC1", "10001", "Nova", "S1");
		Harness.settle();
		assertTrue(BDGameSDK.isLogined());
		Zytx_AnySDKBaseUser.APPKEY = Harness.APP_KEY;
		Zytx_AnySDKUSser.getInstance().LoginoutAnySDK("TC1", "10001", "Nova", "S1");
		await(() -> codes.contains(8));
	}

	@Test
	public void roleInfoReachesSdkAndPlatformServers() throws Exception {
		Harness.start(false);
		Harness.login();
		// A CreateRole submission goes to the platform's role/bind path with user_level "5". It
		// also goes to /sdk/role, with the role name encoded by getKysdBase64.
		MainActivity.submit("5", "Nova", "S1", "x", "Server 1", "2", "1734500000", "CreateRole");
		await(() -> server.received("/platform/role/bind").containsKey("type"));
		await(() -> server.received("/sdk/role").containsKey("rolename"));
		assertEquals(Zytx_AnySDKUtil.getKysdBase64("Nova"), server.received("/sdk/role").get("rolename"));
		assertEquals("5", server.received("/platform/role/bind").get("user_level"));
		MainActivity.submit("6", "Nova", "S1", "x", "Server 1", "2", "1734500000", "LevelUp");
		// A LevelUp submission goes to role/update instead of role/bind.
		await(() -> "LevelUp".equals(server.received("/platform/role/update").get("type")));
	}

	@Test
	public void payTakesTheSdkOrderNumberIntoThePlatformOrder() throws Exception {
		Harness.start(false);
		Harness.login();
		BDGameSDK.payAnswer = 0;
		MainActivity.pay("6", "gem60", "60 gems", "Gems", "r1", "5", "1", "Nova", "0", "x");
		await(() -> codes.contains(18));
		// The SDK's order number, which starts with "A", travels to the platform order as
		// game_extra.
		assertEquals(Zytx_AnySDKBaseUser.morderNo, server.received("/platform/order/create").get("game_extra"));
		assertTrue(Zytx_AnySDKBaseUser.morderNo.startsWith("A"));
		// With a wrong APPKEY, the SDK order fails and the payment ends in 19.
		Zytx_AnySDKBaseUser.APPKEY = "another-key";
		MainActivity.pay("6", "gem60", "60 gems", "Gems", "r1", "5", "1", "Nova", "0", "x");
		await(() -> codes.contains(19));
	}

	/** Installs the crash handler, then lets a thread die of an IllegalStateException with that message. */
	private static void crash(String message) throws InterruptedException {
		Zytx_AnyException.getInstance().init(Harness.activity.get());
		Thread crash = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		crash.start();
		// join returns only after the uncaught-exception handler has run on the dying thread.
		crash.join();
	}

	@Test
	public void crashWritesLogShowsToastAndLogsInAgain() throws Exception {
		Harness.start(false);
		// Mounted external storage lets the handler write its log file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		long start = System.currentTimeMillis();
		// Accepts only exception log files whose digits, read as one number, are no earlier than
		// this test's start, so older logs are ignored.
		FilenameFilter sinceStart = (dir, name) -> name.startsWith("exception")
				&& Long.parseLong(name.replaceAll("\\D", "")) >= start;
		try {
			crash("boom");
			// After the crash, the app logs in again, which shows as code 3.
			await(() -> codes.contains(3));
		} finally {
			// Restores the default handler so that later tests do not run into this one.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉"));
		File[] logs = new File("/sdcard/crash/").listFiles(sinceStart);
		assertEquals(1, logs.length);
		assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("boom"));
		logs[0].delete();

		// With a previous handler, the crash goes on to it and is reported to the SDK server.
		AtomicReference<Throwable> passed = new AtomicReference<Throwable>();
		try {
			// A previous default handler is in place before init, so the crash is handed on to it.
			// It is also reported to /sdk/exception as the encoded "class: message" text.
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passed.set(ex));
			crash("bang");
			String reported = Zytx_AnySDKUtil.getKysdBase64("java.lang.IllegalStateException: bang");
			await(() -> reported.equals(server.received("/sdk/exception").get("exceptionMsg")));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
			for (File log : new File("/sdcard/crash/").listFiles(sinceStart)) {
				log.delete();
			}
		}
		// The earlier handler received the thread's own exception.
		assertEquals("bang", passed.get().getMessage());
	}

	@Test
	public void signDependsOnSortedValuesAndKey() {
		// A TreeMap keeps the keys sorted, so the order in which they were put cannot change the
		// signature.
		Map<String, String> params = new TreeMap<String, String>(Map.of("b", "2", "a", "1"));
		// MD5 of "a=1&b=2key"
		assertEquals("1c123a5dc12e90deeaa1cd94681f0d88", zytx_AnySDK_Util_MD5.getMD5SignData(params, "key"));
		// Changing only the key, or only one value, changes the signature.
		assertNotEquals(zytx_AnySDK_Util_MD5.getMD5SignData(params, "key"), zytx_AnySDK_Util_MD5.getMD5SignData(params, "key2"));
		params.put("a", "3");
		assertNotEquals("1c123a5dc12e90deeaa1cd94681f0d88", zytx_AnySDK_Util_MD5.getMD5SignData(params, "key"));
	}

	@Test
	public void parseObjectRejectsNoAnswerAndNonJson() {
		// No answer, a bare number and HTML must each throw JSONException; fail is reached only if
		// parsing succeeds.
		for (String answer : new String[] { null, "0", "<html>" }) {
			try {
				Zytx_AnyJSONHelper.parseObject(answer, zytx_AnyCodeResult.class);
				fail(answer);
			} catch (JSONException expected) {
			}
		}
	}
}
