/*
 * Static state and helpers shared by the SDK user layer. Public static fields hold server URLs,
 * the context, and order, role and channel values that other classes set and read.
 * simpleMapToJsonStr serializes a flat string map to JSON text, and getUserInfo builds a user
 * record from a token result plus the current static codes. getAllPhoneInfo gathers device details
 * into JSON, and because every field is static, mcontext must be assigned before it runs.
 */
package cn.ixleren.zytx_anysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.ixleren.anyinterface.Zytx_AnySDKListener;
import cn.ixleren.bean.Zytx_AnyUserInfo;
import cn.ixleren.common.Zytx_AnyPhoneState;
import cn.ixleren.result.Zytx_AnyTokenResultData;
import cn.ixleren.util.Zytx_AnyJSONHelper;
import cn.ixleren.util.Zytx_AnyMetaDataUtil;
import cn.ixleren.util.Zytx_AnySDKUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户服务的基类，继承自activity
 */
public class Zytx_AnySDKBaseUser extends Activity {
	

	/**
	 * 接口回调
	 */
	public static Zytx_AnySDKListener manySDKlistener = null;
	/**
	 * Anysdk登陆地址
	 */
	public static String OpenAnySDKURL = "";
	/**
	 * AnySDK注销登出
	 */
	public static String LoginOutAnySDKURL = "";
	/**
	 * 获取订单号
	 */
	public static String GetAnySdkOrderURL = "http://sdk-server.example/Order/GetAnySdkOrder";
	/**
	 * 提交游戏用户信息
	 */
	public static String SubmitGameUserInfoURL = "http://sdk-server.example/Login/SubmitGameUserInfo";
	
	public static String LoginForGetTokenAnySDKURL = "http://sdk-server.example/Login/LoginForGetToken";
	
	public static String SubmitGameExceptionURL = "http://sdk-server.example/Exception/SubmitGameException";
	/**
	 * 用户验证
	 */
	public static String CheckUserURL = "https://anysdk.gamesdk.example/tianci/checkuser";
	/**
	 * 上下文
	 */
	public static Context mcontext;

	/**
	 * 订单号
	 */
	public static String morderNo = "";
	/**
	 * 游戏订单号
	 */
	public static String mgameOrderNo;
	/**
	 * 商品编号
	 */
	public static String mproductId;
	/**
	 * 金额
	 */
	public static String mAmount;
	/**
	 * 商品描述
	 */
	public static String mproductData;
	/**
	 * 状态
	 */
	public static String mstate = "";

	/**
	 * 角色等级
	 */
	public static String mroleLevel = "";
	/**
	 * 角色名称
	 */
	public static String mroleName = "";
	/**
	 * 游戏编号
	 */
	public static String mgamecode;
	/**
	 * 渠道号
	 */
	public static String mchannelId;
	/**
	 * 服务器编号
	 */
	public static String mserverCode;
	/**
	 * 用户id
	 */
	public static String muserId;
	/**
	 * 键值信息
	 */
	public static Map<String, String> map;

	/**
	 * 游戏版本
	 */
	public static String mgameVersion;

	/**
	 * JSON辅助类
	 */
	private Zytx_AnyJSONHelper anyJsonHelper;

	/**
	 * 手机信息
	 */
	public static String manyphoneInfo = "";

	/**
	 * 应用Key
	 */
	public static String APPKEY = "";

	/**
	 * 将key-value Map转换成JSON格式的字符串
	 * 
	 * @param keyValueMap
	 */
	public static String simpleMapToJsonStr(Map<String, String> keyValueMap) {
		// A null or empty map yields the four-character text null, the JSON null literal, rather
		// than an empty object.
		if (keyValueMap == null || keyValueMap.isEmpty()) {
			return "null";
		}
		String jsonStr = "{";
		// Keys and values pass through JSONObject.quote, so quotes and control characters are
		// escaped. Entries follow keySet order, so a map iterating a=1 then b=2 gives
		// {"a":"1","b":"2"}, and a null value becomes the quoted text "null".
		for (Object key : keyValueMap.keySet()) {
			jsonStr += JSONObject.quote(String.valueOf(key)) + ":" + JSONObject.quote(String.valueOf(keyValueMap.get(key))) + ",";
		}
		// 去掉末尾的逗号后闭合
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1) + "}";
		return jsonStr;
	}

	/**
	 * 返回TOKEN值的用户信息
	 * 
	 * @param token
	 *            Token的返回值
	 */
	public static Zytx_AnyUserInfo getUserInfo(Zytx_AnyTokenResultData token) {
		Log.i("", "=====2=====");
		Zytx_AnyUserInfo userInfo = new Zytx_AnyUserInfo();
		// With a null token the result is still a non-null object, but none of these fields are
		// set. Channel id, game code and server code come from the static fields at call time, not
		// from the token.
		if (token != null) {
			userInfo.accessToken = token.getAccessToken();
			userInfo.channelData = token.getChannelData();
			userInfo.userLastServer = token.getUserLastServer();
			userInfo.userServers = token.getUserServers();
			userInfo.userLastTime = token.getUserLastTime();
			userInfo.channelId = mchannelId;
			userInfo.gamecode = mgamecode;
			userInfo.servercode = mserverCode;
		}
		return userInfo;
	}

	/**
	 * 移动设备信息
	 */
	public String getAllPhoneInfo() {
		// Side effect: refreshes the shared APPKEY from the manifest meta-data entry
		// AnySDK_AppKey, read through the static mcontext.
		APPKEY = Zytx_AnyMetaDataUtil.getMetaDataValue("AnySDK_AppKey",
				Zytx_AnySDKBaseUser.mcontext);
		// 手机状态信息基类
		Zytx_AnyPhoneState phoneState = new Zytx_AnyPhoneState();
		// 获取手机基本信息
		Map<String, String> state = Zytx_AnySDKUtil
				.getPhoneState(Zytx_AnySDKBaseUser.mcontext);
		// 依次赋予手机基本参数
		phoneState.setImei(state.get("imei"));
		// Each value is looked up by key in the getPhoneState map, so a missing key passes null to
		// the setter. System version and CPU frequency are read separately rather than from that
		// map.
		phoneState.setIesi(state.get("iesi"));
		phoneState.setMac(state.get("mac"));
		phoneState.setPhoneType(state.get("phoneType"));
		phoneState.setSystem_version(Zytx_AnySDKUtil.getSystemVersion());
		phoneState.setRam_max(state.get("ram_max"));
		phoneState.setCpu_avaliable(Zytx_AnySDKUtil.getCurCpuFreq());

		return Zytx_AnyJSONHelper.toJSON(phoneState);
	};
}
