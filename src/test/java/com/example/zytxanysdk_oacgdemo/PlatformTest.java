/*
 * Drives MainActivity's Lua-facing calls through the platform layer, with scripted BDGameSDK
 * answers. It checks the return codes the game listener gets for login cancel and failure, logout,
 * payment results, account and session changes, exit, and pause and resume. The last test uses an
 * EventManager on its own to check that each event reaches only handlers of its type.
 */
package com.example.zytxanysdk_oacgdemo;

import static com.example.zytxanysdk_oacgdemo.Harness.await;
import static com.example.zytxanysdk_oacgdemo.Harness.codes;
import static com.example.zytxanysdk_oacgdemo.Harness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.ixleren.zytx_anysdk.Zytx_AnySDKUSser;

import com.baidu.gamesdk.BDGameSDK;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.UserSession;
import com.galvolin.event.EventManager;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.ExitHandler;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	private static UserSession session() {
		return GalvolinController.getInstance().getUserSession();
	}

	private static void pay() {
		// Amount "6" is what later shows up as 600 cents at the rate of 10 that Harness.start
		// gives the server.
		MainActivity.pay("6", "gem60", "60 gems", "Gems", "r1", "5", "1", "Nova", "0", "x");
	}

	@Test
	public void baiduCancelGives6AndFailedLoginsGive7() throws Exception {
		Harness.start(false);
		// Login answer -20 is reported as code 6, and -21 as code 7.
		BDGameSDK.loginAnswer = -20;
		MainActivity.loginIn();
		await(() -> codes.contains(6));
		BDGameSDK.loginAnswer = -21;
		MainActivity.loginIn();
		await(() -> codes.contains(7));
		codes.clear();
		BDGameSDK.loginAnswer = 0;
		// With the platform server pointed at an unknown path, re-running init still yields code
		// 1. The next login, however, ends in code 7 with no session user.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				"org.privovio.spaceGirl").applicationInfo.metaData.putString("Galvolin_Server", server.address() + "/gone");
		Zytx_AnySDKUSser.getInstance().init(Harness.activity.get());
		await(() -> codes.contains(1));
		MainActivity.loginIn();
		await(() -> codes.contains(7));
		assertNull(session().getUser());
	}

	@Test
	public void logoutEndsBothSessionsAndNeedsSomebodyLoggedIn() throws Exception {
		Harness.start(false);
		Harness.login();
		MainActivity.loginOut();
		await(() -> codes.contains(8));
		assertFalse(BDGameSDK.isLogined());
		assertNull(session().getUser());
		// With nobody logged in, a second logout sends no further code 8.
		MainActivity.loginOut();
		Harness.settle();
		assertEquals(1, Collections.frequency(codes, 8));
	}

	@Test
	public void payAnswersFollowBaiduAndThePlatformOrder() throws Exception {
		Harness.start(false);
		Harness.login();
		// A BDGameSDK pay answer of -30 becomes code 20. The order BDGameSDK saw priced 6 at 600
		// cents, with the server's rate of 10.
		BDGameSDK.payAnswer = -30;
		pay();
		await(() -> codes.contains(20));
		assertTrue(BDGameSDK.lastOrder.toString().contains("600 cents, ratio 10"));
		// "2.10" must come out as exactly 210 cents.
		MainActivity.pay("2.10", "gem21", "21 gems", "Gems", "r1", "5", "1", "Nova", "0", "x");
		await(() -> BDGameSDK.lastOrder.toString().contains("(Gems) 210 cents"));
		codes.clear();
		BDGameSDK.lastOrder = null;
		// When the server gives no rate, the payment fails with 19 and no order reaches BDGameSDK.
		server.rate = null;
		pay();
		await(() -> codes.contains(19));
		assertNull(BDGameSDK.lastOrder);
		// After logout, the payment also ends in 19 without any order reaching BDGameSDK.
		MainActivity.loginOut();
		await(() -> codes.contains(8));
		codes.clear();
		pay();
		await(() -> codes.contains(19));
		assertNull(BDGameSDK.lastOrder);
	}

	@Test
	public void accountChangeAndSessionExpiryReachLua() throws Exception {
		Harness.start(false);
		Harness.login();
		// Answer 0 gives code 16 and an empty LoginOutCallBack to Lua but keeps the platform
		// session; answer -1 gives 16 again and clears the session.
		BDGameSDK.accountListener.onResponse(0, "switched", null);
		await(() -> codes.contains(16));
		assertTrue(Harness.lua().contains("LoginOutCallBack(\"\")"));
		assertNotNull(session().getUser());
		BDGameSDK.accountListener.onResponse(-1, "gone", null);
		await(() -> Collections.frequency(codes, 16) == 2);
		assertNull(session().getUser());
		Harness.login();
		// Session expiry also gives 16 and clears the session.
		BDGameSDK.sessionListener.onResponse(0, "expired", null);
		await(() -> Collections.frequency(codes, 16) == 3);
		assertNull(session().getUser());
	}

	@Test
	public void exitClosesFloatViewAndGives13() throws Exception {
		Harness.start(false);
		Harness.login();
		assertTrue(BDGameSDK.floatViewShown);
		// Harness.start(false) keeps code 13 from reaching the game's listener, so the test only
		// sees it recorded.
		MainActivity.onExit();
		await(() -> codes.contains(13));
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void pauseAndResumeReachBaidu() throws Exception {
		Harness.start(false);
		assertTrue(BDGameSDK.resumed);
		Harness.activity.pause();
		assertFalse(BDGameSDK.resumed);
		Harness.activity.resume();
		assertTrue(BDGameSDK.resumed);
	}

	@Test
	public void eventsReachOnlyTheirHandlersAndRequestsAnswerOnce() {
		// This EventManager is fresh and separate from the running app. A PaymentEvent must not
		// reach the ExitHandler, and of two ExitEvents only the first is answered.
		EventManager events = new EventManager();
		int[] exits = new int[1];
		events.registerEventHandler(new ExitHandler() {
			@Override
			protected void onExit() {
				exits[0]++;
			}

			@Override
			protected void onCancel() {
			}
		});
		events.dispatchEvent(new PaymentEvent(PaymentEvent.SUCCESS, "P1", "gem"));
		assertEquals(0, exits[0]);
		events.dispatchEvent(new ExitEvent());
		events.dispatchEvent(new ExitEvent());
		assertEquals(1, exits[0]);
	}
}
