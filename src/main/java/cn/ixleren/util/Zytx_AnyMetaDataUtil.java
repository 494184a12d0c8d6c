package cn.ixleren.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中的meta-data
 */
public class Zytx_AnyMetaDataUtil {

	/**
	 * The application's meta-data value of that name as a string (a numeric android:value comes
	 * back from the Bundle as a number), or null when there is none.
	 */
	public static String getMetaDataValue(String name, Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
