/*
 * Application subclass that writes a debug log line on creation, then delegates to the Galvolin
 * engine's onCreate.
 */
package com.example.zytxanysdk_oacgdemo;

import android.util.Log;

import com.galvolin.engine.extend.GalvolinApplication;

/**
 * 应用的Application类，需在AndroidManifest文件中声明
 */
public class ZYTXApplication extends GalvolinApplication {
	@Override
	public void onCreate() {
		Log.d("GalvolinApplication", "DemoApplication");
		super.onCreate();
	}
}
