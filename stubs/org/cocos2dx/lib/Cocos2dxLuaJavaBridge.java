/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. The Lua VM is not here: each call is logged
 * under the tag "Lua", so a run shows what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Lua";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "function " + luaFunctionId + "(\"" + value + "\")");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + "(\"" + value + "\")");
		return 0;
	}
}
