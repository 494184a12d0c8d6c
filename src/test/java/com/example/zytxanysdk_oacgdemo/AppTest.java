/*
 * Robolectric checks three things. App start creates the controller and hands the application to
 * BDGameSDK, a Lua bridge call answers and then releases its callback, and the local IP comes from
 * the Wi-Fi connection.
 */
package com.example.zytxanysdk_oacgdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.baidu.gamesdk.BDGameSDK;
import com.galvolin.engine.controller.GalvolinController;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appStartSetsUpPlatformAndBaidu() {
		assertNotNull(GalvolinController.getInstance());
		assertSame(RuntimeEnvironment.getApplication(), BDGameSDK.application);
	}

	@Test
	public void luaBridgeAnswersSuccessAndReleases() {
		MainActivity.test("ping", 7);
		// Callback id 7 first gets "success" and is then released; the Lua log holds one line per
		// call.
		assertEquals("function 7(\"success\")\nrelease 7\n", Harness.lua());
	}

	@Test
	public void localIpAddressIsTheWifiAddress() throws Exception {
		Harness.setWifiAddress(InetAddress.getByName("192.168.1.23"));
		// The address has to be set before Harness.start, because the app reads it when
		// MainActivity is created.
		Harness.start(false);
		assertEquals("192.168.1.23", MainActivity.getLocalIpAddress());
	}
}
