/*
 * Declares login, logout and role reporting. Roles travel as a GameUserInfo, whose setters write
 * fixed keys into one ordered string map that getParams hands out. Setting a field twice replaces
 * its value, and a key is present only once it has been set.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户管理
 */
public interface UserManager {

	void requestLogin(Activity activity, UserLoginHandler handler);

	void requestLogout(UserLogoutHandler handler);

	/** Sends a new role to the platform server. */
	void bindGameUserInfo(GameUserInfo gameUserInfo);

	/** Sends a role's update to the platform server. */
	void updateGameUserInfo(GameUserInfo gameUserInfo);

	/**
	 * 角色信息, kept as the parameters that the platform server gets.
	 */
	class GameUserInfo {
		/**
		 * The LinkedHashMap keeps keys in the order they were first set. getParams returns this
		 * same live map, so any change a caller makes to it changes this object.
		 */
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		public Map<String, String> getParams() {
			return params;
		}

		public void setUserId(String userId) {
			params.put("user_id", userId);
		}

		public void setUsername(String username) {
			params.put("username", username);
		}

		public void setServerId(String serverId) {
			params.put("server_id", serverId);
		}

		public void setServerName(String serverName) {
			params.put("server_name", serverName);
		}

		/**
		 * Levels are stored as text: 5 becomes "5", the user_level value SdkLayerTest expects the
		 * platform to receive.
		 */
		public void setUserLevel(int userLevel) {
			params.put("user_level", String.valueOf(userLevel));
		}

		public void setRoleCreateAt(String roleCreateAt) {
			params.put("role_create_at", roleCreateAt);
		}

		public String getRoleCreateAt() {
			return params.get("role_create_at");
		}

		public void setType(String type) {
			params.put("type", type);
		}

		public void setVipLevel(int vipLevel) {
			params.put("vip_level", String.valueOf(vipLevel));
		}
	}
}
