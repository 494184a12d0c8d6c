package com.example.zytxanysdk_oacgdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void loginReachesLua() throws Exception {
		Harness.start(false);
		MainActivity.loginIn();
		Harness.await(() -> Harness.codes.contains(3));
		System.out.println(Harness.lua());
		assertTrue(BDGameSDK.floatViewShown);
	}
}
