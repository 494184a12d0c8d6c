/*
 * Writes the most recent login's user id, name and token to the private preferences file
 * "galvolin_user".
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息缓存: the last login, kept in SharedPreferences.
 */
public class UserInfoCache {
	private final SharedPreferences preferences;

	UserInfoCache(Context context) {
		preferences = context.getSharedPreferences("galvolin_user", Context.MODE_PRIVATE);
	}

	public void saveLoginInfo(String userId, String userName, String loginToken) {
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without blocking the caller.
		preferences.edit().putString("user_id", userId).putString("user_name", userName)
				.putString("login_token", loginToken).apply();
	}
}
