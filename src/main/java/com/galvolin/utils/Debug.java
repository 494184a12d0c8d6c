/*
 * Logs a throwable's stack trace at warning level under one fixed tag.
 */
package com.galvolin.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Debug {
	private static final String TAG = "Galvolin";

	public static void w(Throwable t) {
		Log.w(TAG, t);
	}
}
