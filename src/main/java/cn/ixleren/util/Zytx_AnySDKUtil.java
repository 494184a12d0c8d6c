/*
 * Reads device, network and package facts through Android system services and turns text into
 * Base64. Each method is a standalone static helper; getPhoneState reuses getIMEI, and
 * getKysdBase64 post-processes getBASE64. Where permission to read the IMEI or subscriber id is
 * refused, the SecurityException is caught and an empty string is returned instead.
 */
package cn.ixleren.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 设备信息与编码工具
 */
public class Zytx_AnySDKUtil {

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Base64 of the UTF-8 text, with line breaks as android.util.Base64 makes them.
	 */
	public static String getBASE64(String text) {
		// A null text encodes as an empty string instead of throwing, so getKysdBase64 also
		// returns "" for null.
		if (text == null) {
			return "";
		}
		// Base64.DEFAULT wraps the output with newlines and ends it with one, which is why
		// getKysdBase64 strips \r and \n afterwards.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}

	/**
	 * The same Base64, made URL-safe: + to *, / to -, = to ., no line breaks.
	 */
	public static String getKysdBase64(String text) {
		// Example: "a?" is bytes 0x61 0x3F, which encode as "YT8=" plus a newline; the
		// replacements give "YT8." and the newline is removed.
		return getBASE64(text).replace('+', '*').replace('/', '-').replace('=', '.')
				.replaceAll("\r|\n", "").trim();
	}

	/**
	 * imei, iesi (the subscriber id), mac, phoneType and ram_max (total memory, bytes) of the device.
	 */
	public static Map<String, String> getPhoneState(Context context) {
		Map<String, String> state = new HashMap<String, String>();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		state.put("imei", getIMEI(context));
		try {
			// Without phone-state permission this throws SecurityException, and iesi is stored as
			// an empty string rather than failing the whole map.
			state.put("iesi", tm.getSubscriberId());
		} catch (SecurityException e) {
			state.put("iesi", "");
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		state.put("mac", wifi.getConnectionInfo().getMacAddress());
		state.put("phoneType", String.valueOf(tm.getPhoneType()));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		// totalMem is the device's total RAM in bytes, written as a decimal string.
		state.put("ram_max", String.valueOf(memory.totalMem));
		return state;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 当前CPU频率 (kHz) */
	public static String getCurCpuFreq() {
		// try-with-resources closes the reader on every path; a missing or unreadable frequency
		// file ends in the catch and gives "N/A".
		try (BufferedReader reader = new BufferedReader(
				new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
			String line = reader.readLine();
			// An empty file makes readLine return null, which also gives "N/A".
			return line == null ? "N/A" : line.trim();
		} catch (IOException e) {
			return "N/A";
		}
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String imei = tm.getDeviceId();
			// A null device id becomes "", so the imei entry of getPhoneState is never null.
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 电子运营商 */
	public static String getSimType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the SIM's MCC followed by its MNC.
		return tm.getSimOperator();
	}

	/** The active network's type, -1 with none. */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The value is a ConnectivityManager.TYPE_* constant, for example 0 for mobile and 1 for
		// Wi-Fi.
		return info == null ? -1 : info.getType();
	}

	/** The manifest's versionCode as a string. */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives an empty string, not null.
			return "";
		}
	}
}
