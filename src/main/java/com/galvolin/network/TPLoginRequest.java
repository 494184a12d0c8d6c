/*
 * Sends the channel's token and any extra parameters to the configured server's /user/tp_login
 * path, then hands the JSON answer to one of two callbacks.
 */
package com.galvolin.network;

import com.galvolin.engine.GalvolinPlatform;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录: logs in to the platform server with the channel's token.
 */
public abstract class TPLoginRequest extends NetworkRequest {

	public TPLoginRequest(String channel, String token, Map<String, String> extraParams) {
		GalvolinPlatform platform = GalvolinPlatform.getInstance();
		setRequestAddress(platform.getRunConfig().getServerAddress() + "/user/tp_login");
		addParam("app_id", platform.getAppID());
		addParam("channel", channel);
		addParam("tp_token", token);
		paramMap.putAll(extraParams);
	}

	@Override
	protected void onResponse(Response response) {
		JSONObject json;
		String userID;
		String loginToken;
		try {
			json = response.getJSONObject();
			// A missing status counts as a refusal; a missing message gives an empty string.
			if (json.optInt("status") != 1) {
				onLoginFailed(json.optString("message"));
				return;
			}
			// Both user_id and login_token are required. If either is absent, getString throws and
			// the exception's message goes to onLoginFailed.
			userID = json.getString("user_id");
			loginToken = json.getString("login_token");
		} catch (JSONException e) {
			onLoginFailed(e.getMessage());
			return;
		}
		// display_name and both merge values are optional and arrive as empty strings when absent.
		onLoginSuccess(userID, json.optString("display_name"), loginToken,
				json.optString("merge_token"), json.optString("merge_tokens"));
	}

	protected abstract void onLoginSuccess(String userID, String displayName, String loginToken,
			String mergeToken, String mergeTokens);

	protected abstract void onLoginFailed(String errorMessage);
}
