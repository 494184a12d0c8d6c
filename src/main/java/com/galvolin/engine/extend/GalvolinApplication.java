/*
 * Runs when the app process starts: it initializes the Galvolin controller's resources, then the
 * Baidu game SDK's application hooks, and only then the base Application setup.
 */
package com.galvolin.engine.extend;

import android.app.Application;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.NotProguard;

public class GalvolinApplication extends Application implements NotProguard{

	protected String install;

	@Override
	public void onCreate() {
		Log.e("GalvolinApplication", "BDGalvolinApplication");
		GalvolinController.initResources(this);
		Log.e("gavegame", "111");
		BDGameSDK.initApplication(this);
		Log.e("GalvolinApplication", "BDTivicloudApplication2");
		super.onCreate();
	}
	
	
	
}
