package cn.ixleren.anyinterface;

import cn.ixleren.bean.Zytx_AnyUserInfo;

/**
 * 接口回调: the SDK layer tells the game each result by its code (1 init, 3 login, 8 logout, ...).
 */
public interface Zytx_AnySDKListener {
	void onCallBack(int returnCode, Zytx_AnyUserInfo info);
}
