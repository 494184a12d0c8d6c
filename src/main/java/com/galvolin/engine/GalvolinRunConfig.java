package com.galvolin.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 运行配置: the Activity given to init and the manifest's meta-data: Galvolin_AppId,
 * Galvolin_Channel, Galvolin_Server, Galvolin_ScreenOrientation and the channel's own values.
 */
public class GalvolinRunConfig {
	private final Context context;
	private final Bundle metaData;

	public GalvolinRunConfig(Context context) {
		this.context = context;
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			metaData = bundle == null ? new Bundle() : bundle;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getAppID() {
		return getExtraAttribute("Galvolin_AppId");
	}

	public String getChannel() {
		return getExtraAttribute("Galvolin_Channel");
	}

	public String getServerAddress() {
		return getExtraAttribute("Galvolin_Server");
	}

	/** 2 is landscape. */
	public int getScreenOrientation() {
		return Integer.parseInt(getExtraAttribute("Galvolin_ScreenOrientation"));
	}

	/** The meta-data value of that name as a string, or null. */
	public String getExtraAttribute(String name) {
		Object value = metaData.get(name);
		return value == null ? null : String.valueOf(value);
	}
}
