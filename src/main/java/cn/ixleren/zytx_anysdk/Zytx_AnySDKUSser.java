/*
 * Connects a game to the GalvolinPlatform SDK and to backend URLs inherited from the base class.
 * init reads the channel and game code from manifest meta-data, posts signed device info to
 * OpenAnySDKURL, then starts the platform and tells the game's listener once init succeeds. Login
 * goes through the platform UI, after which CheckUser verifies the platform token and hands the
 * game a user info with a "TC"-prefixed id. Payment first asks GetAnySdkOrderURL for an order
 * number and then opens the platform payment with it. Every outcome reaches the game only as an
 * integer code through manySDKlistener.onCallBack.
 */
package cn.ixleren.zytx_anysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.ixleren.anyinterface.Zytx_AnySDKListener;
import cn.ixleren.bean.Zytx_AnyUserInfo;
import cn.ixleren.result.zytx_AnyCodeResult;
import cn.ixleren.result.zytx_AnyCodeResultData;
import cn.ixleren.util.Zytx_AnyJSONHelper;
import cn.ixleren.util.Zytx_AnySDKUtil;
import cn.ixleren.util.Zytx_AnyMetaDataUtil;
import cn.ixleren.util.zytx_AnySDK_Util_MD5;
import cn.ixleren.util.zytx_anySDK_UrlHelper;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class Zytx_AnySDKUSser extends Zytx_AnySDKBaseUser{

	/**
	 * Turns a parameter map into the query string; every request method shares this one instance.
	 */
	zytx_anySDK_UrlHelper urlhelper = new zytx_anySDK_UrlHelper();     // URL拼接
	/**
	 * Each request method overwrites it and copies it into its URL straight away, so a request
	 * already running keeps its own parameters.
	 */
	String paraString = "";// paraString为Http请求中参数拼接结果
	/**
	 * Log tag for most messages; several log lines use the literal "anysdk" instead.
	 */
	String Tag = "Anysdk";


	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private Zytx_AnySDKUSser() {

	}

	private static Zytx_AnySDKUSser zytxanysdk;

	/**
	 * Lazily creates the single instance on the first call, with no locking; the first caller's
	 * thread is also the thread whose Looper anyHandler is bound to.
	 */
	public static Zytx_AnySDKUSser getInstance() {
		if (zytxanysdk == null) {
			zytxanysdk = new Zytx_AnySDKUSser();
		}

		return zytxanysdk;
	}




	private Handler handler;



	/**
	 * 用户验证
	 * @param appid
	 * @param channelid
	 * @param userid
	 * @param anyuserToken
	 */
	public void CheckUser(String appid,String channelid,final String userid,String anyuserToken){
		// With this comparator the TreeMap iterates keys in ascending, case-sensitive
		// String.compareTo order: app_id, channel_id, login_token, user_id. Unlike the other
		// requests, no state or sign is added here.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() { // 排列map数据
			public int compare(String obj1, String obj2) {// 升序排列
				return obj1.compareTo(obj2);
			}
		});
		map.put("app_id", appid);
		map.put("channel_id", channelid);
		map.put("user_id", userid);
		map.put("login_token", anyuserToken); // 此数据为登陆接口返回的Token
		//获取Map中的字符串
		paraString = urlhelper.MapToString(map);


		/**
		 * 获取用户验证服务器返回参数
		 */
		AsyncTask<String, Void, String> checkUserTask = new AsyncTask<String, Void, String>() {

			// Runs off the main thread as a plain GET of the URL given to execute. On a protocol
			// or I/O error strResult stays null and null is returned, which onPostExecute treats
			// as a failed check.
			@Override
			protected String doInBackground(String... params) {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(params[0]);
				String strResult = null;
				HttpResponse mHttpResponse = null;
				try {
					mHttpResponse = mHttpClient.execute(mHttpGet);
					strResult = EntityUtils.toString(
							mHttpResponse.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i(Tag, "用户验证" + strResult);
				return strResult;
			}


			@Override
			protected void onPostExecute(String result) {

				// Only a body that is exactly "0" passes. Null from a failed request, any other
				// text, or "0" with trailing whitespace all take the else branch and report code 7
				// with no user info.
				Log.i(Tag, "用户验证result="+result);
				//result=0时进入
				if("0".equals(result)){
					Log.i(Tag, "result=0时进入");
					Zytx_AnyUserInfo info = new Zytx_AnyUserInfo();
					// The platform id gets a "TC" prefix, e.g. 1024 becomes TC1024. The same
					// string fills the access token, the channel data and userId, and the payment
					// and role methods strip TC again before handing ids back to the platform.
					String tcUserId = "TC" + userid;
					info.setAccessToken(tcUserId);
					info.setChannelData(tcUserId);
					info.setGamecode(mgamecode);
					info.setChannelId(mchannelId);// 渠道ID
					String QdChannelID = GalvolinPlatform.getInstance().getChannel();
					info.setQdChannelId(QdChannelID);// 渠道包自身ID
					Log.i("anysdk", "登录信息--QdChannelID="+QdChannelID);
					info.userId=tcUserId;
					Log.i("anysdk", "登录信息--userid="+tcUserId);	

					// Code 3 carries the built info; like all of onPostExecute, this runs on the
					// main thread.
					manySDKlistener.onCallBack(3, info);
				} else {
					manySDKlistener.onCallBack(7, null);
				}

				super.onPostExecute(result);
			}

		};
		// The URL is fixed here from the current paraString, so a later call that overwrites the
		// shared field does not change this request.
		checkUserTask.execute(CheckUserURL + "?" + paraString);
		// 参数中含登录Token，不写入日志
		Log.i(Tag, "AnySDK用户验证" + CheckUserURL);

	}
	
	/**
	 * 用户退出
	 * @param newUserid
	 * @param newUserChannelid
	 * @param newUserName
	 * @param newSeverCode
	 */
	public void LoginoutAnySDK(String newUserid,
			String newUserChannelid, String newUserName, String newSeverCode) {
		// Signing sees the keys in the order channelid, gamecode, servercode, state, userid. sign
		// is added only after the signature is computed, so it is not part of the signed data.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() { // 排列map数据
			public int compare(String obj1, String obj2) {// 升序排列
				return obj1.compareTo(obj2);
			}
		});
		map.put("channelid", mchannelId);
		map.put("gamecode", mgamecode);
		map.put("servercode", newSeverCode);

		map.put("userid", newUserid);
		// state is put in before signing, so the signature covers it.
		map.put("state", Zytx_AnySDKUtil.getUUID());
		
		// 拼接密钥
		String signedString = zytx_AnySDK_Util_MD5.getMD5SignData(map, APPKEY);

		map.put("sign", signedString);
		//获取Map中的字符串
		paraString = urlhelper.MapToString(map);


		/**
		 * 获取退出服务器返回参数
		 */
		AsyncTask<String, Void, String> logoutTask = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(params[0]);
				String strResult = null;
				HttpResponse mHttpResponse = null;
				try {
					mHttpResponse = mHttpClient.execute(mHttpGet);
					strResult = EntityUtils.toString(
							mHttpResponse.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// strResult是返回的json字符串，从strResult中获取自己想要的内容
				Log.i(Tag, "退出AnySDK" + strResult);
				return strResult;
			}


			@Override
			protected void onPostExecute(String result) {
				// If parsing throws, this default-constructed object is kept and its status
				// decides the branch. loginOut runs only when the status equals 1; otherwise the
				// game gets no callback.
				zytx_AnyCodeResult newanycode=new zytx_AnyCodeResult();

				try {
					newanycode = Zytx_AnyJSONHelper.parseObject(result, zytx_AnyCodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(newanycode.getStatus()==1){
					loginOut();
				}
				super.onPostExecute(result);
			}

		};
		logoutTask.execute(LoginOutAnySDKURL + "?" + paraString);
		Log.i(Tag, "AnySDK退出" + LoginOutAnySDKURL + "?" + paraString);
	}

	/**
	 * These ZYTX methods forward the host Activity's callbacks to the platform one to one, so each
	 * must be called from the matching Activity callback. ZYTXonDestroy uses the static release
	 * rather than the instance.
	 */
	public void ZYTXonActivityResult(int requestCode, int resultCode, Intent data) {
		GalvolinPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void ZYTXonConfigurationChanged(Configuration paramConfiguration) {
		GalvolinPlatform.getInstance().onActivityConfigurationChanged(paramConfiguration);
	}

	public void ZYTXonDestroy() {
		GalvolinPlatform.release();
	}

	public void ZYTXonNewIntent(Intent intent) {

		GalvolinPlatform.getInstance().onActivityNewIntent(intent);
	}

	public void ZYTXonPause() {

		GalvolinPlatform.getInstance().onActivityPause();
	}

	public void ZYTXonRestart() {

		GalvolinPlatform.getInstance().onActivityRestart();
	}

	public void ZYTXonResume() {

		GalvolinPlatform.getInstance().onActivityResume();
	}

	public void ZYTXonStart() {

		GalvolinPlatform.getInstance().onActivityStart();
	}

	public void ZYTXonStop() {

		GalvolinPlatform.getInstance().onActivityStop();

	}



	public void exit() {
		Log.i("anysdk", "调用exit退出接口");
		// mcontext must be the Activity passed to init, or this cast throws ClassCastException. A
		// confirmed exit reports code 13; a cancelled exit reports nothing.
		GalvolinPlatform.getInstance().exit( (Activity)mcontext, new ExitHandler() {            
            @Override
            protected void onExit() {
            	Log.i("anysdk", "退出-退出成功");
            	manySDKlistener.onCallBack(13, null);
            }

            @Override
            protected void onCancel() {
            }
        });

	}

	/**
	 * Order matters here. The meta-data and version fields are set before mInit, which signs them
	 * into its request, and mcontext is set before any platform call casts it to Activity.
	 */
	public void init(Context context) {
		Log.i(Tag, "=====3=====");
		mcontext = context;
		// mstate holds one UUID for the session, while each request builds its own state value.
		mstate = Zytx_AnySDKUtil.getUUID();
		mchannelId = Zytx_AnyMetaDataUtil.
				getMetaDataValue("ChannelId", mcontext);
		mgamecode = Zytx_AnyMetaDataUtil.
				getMetaDataValue("GameCode", mcontext);
		mgameVersion = Zytx_AnySDKUtil.getVersionCode(mcontext);
		mInit();	
		//初始化
		GalvolinPlatform.init(mcontext, new GalvolinPlatform.PlatformInitCompleteCallback() {
			//初始化完成回调
			@Override
			public void onPlatformInitComplete(int initStatus) {
                // Only status 0 counts as success, and the game hears about it 1000 ms later
                // through anyHandler's INIT message. Any other status is only logged, and no
                // callback reaches the game.
                switch (initStatus) {
                case 0:
                    Log.i("anysdk", "天赐初始化成功");
                    anyHandler.sendEmptyMessageDelayed(INIT, 1000);
                    break;
        		default:
                    Log.i("anysdk", "天赐初始化失败");
        			break;
        		}
			}
		});
		//防沉迷认证
		GalvolinPlatform.getInstance().Identity( (Activity)mcontext, new IdentityHandler() {          
            // All three outcomes of the identity check are empty, so its result never reaches the
            // game.
            @Override
            protected void onSuccess() {
            }
 
            @Override
            protected void onUnderage() {
            }

            @Override
            protected void onFailed() {
            }
        });
		//这里实现工具条的监听
		GalvolinPlatform.getInstance().getToolbarManager()
        .registerAccountEvent( (Activity) mcontext, new AccountEventHandler() { 
            // Only an account change is forwarded, as code 16; toolbar login and logout events do
            // nothing here.
            @Override
            protected void onAccountLogin() {
                
            }
 
            @Override
            protected void onAccountLogout() {

            }

            @Override
            protected void onAccountChange() {
            	Log.i("anysdk", "天赐--账号切换 ");
            	manySDKlistener.onCallBack(16, null);
            }
        });
		
		
		
	}
	
	
	/**
	 * Created when the singleton is constructed, so it binds to the Looper of the thread that
	 * first calls getInstance. The Handler constructor throws if that thread has no Looper.
	 */
	private Handler anyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case INIT:
            	// If no listener is set when the delayed INIT arrives, the game only sees a Toast
            	// and never gets code 1. setListener therefore has to run within the 1000 ms after
            	// platform init succeeds.
            	if (manySDKlistener != null) {
            				Log.i("anysdk", "初始化回调给游戏");
            		manySDKlistener.onCallBack(1, getUserInfo(null));
            	} else {
            		Toast.makeText(mcontext, "初始化完成后，请立即设置监听！", Toast.LENGTH_SHORT).show();
            	}
                break;
                
            default:
                break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for this plain Handler.
            return false;
        }
    });

	/**
	 * Being final with a literal initializer makes it a constant expression, which is what allows
	 * it as the case label above.
	 */
	final int INIT = 100;

	public void login() {
		Log.i(Tag, "login|begin");
		handler = new Handler(Looper.getMainLooper());
		// A cancel reports 6 and both failure callbacks report 7. A success does not notify the
		// game directly: it passes the platform's app id, channel, user id and token to CheckUser,
		// whose server answer decides between 3 and 7.
		GalvolinPlatform.getInstance().getUserManager()
         .requestLogin( (Activity) mcontext, new UserLoginHandler() {
				 	//登陆取消
                 @Override
                 protected void onUserCancel() {
                     Log.i("anysdk", "登陆取消");
                     manySDKlistener.onCallBack(6, null);
                 }
                 
                 //登陆失败
                 @Override
                 protected void onLoginFailed() {
                	 Log.i("anysdk", "onLoginFailed登陆失败");
                	 manySDKlistener.onCallBack(7, null);
                 }
                 
                 //登陆失败
                 @Override
                 protected void onTPLoginFailed(String reason) {
                	 Log.i("anysdk", "onTPLoginFailed登陆失败");
                	 manySDKlistener.onCallBack(7, null);
                 }
                 
                 @Override
                 protected void onLoginSuccess(User loginedUser) {
                     String appid = GalvolinPlatform.getInstance().getAppID();
                     String channelid = GalvolinPlatform.getInstance().getChannel();//渠道号
                     String userid =  loginedUser.getUserId();
                     String accessToken =  loginedUser.getToken();
                     
                     Log.i("anysdk", "appid="+appid+"--channelid="+channelid+"--userid="+userid);
                     CheckUser(appid, channelid, userid, accessToken);
                 }
             });
	}


	/**
	 * 注销
	 */
	public void loginOut() {
		Log.i("anysdk", "调用loginout接口");
		// Only a successful logout reports code 8; if no user is logged in, the game gets no
		// callback.
		GalvolinPlatform.getInstance().getUserManager().requestLogout( new UserLogoutHandler() {                
            @Override
            protected void onLogoutSuccess(User loggedoutUser) {
            	Log.i("anysdk", "注销成功");
            	manySDKlistener.onCallBack(8, null);
            }

            @Override
            protected void onUserNotLogin() {
            	Log.i("anysdk", "注销失败");
            }
        });
	
	}



	public void mInit() {
		Log.i(Tag, "mInit|begin"+getAllPhoneInfo());
		// Phone info is base64 encoded, then '+', '/' and '=' become '*', '-' and '.', and line
		// breaks are dropped. For example "ab+c/d==" becomes "ab*c-d..", so characters with
		// meaning in URLs and forms do not appear.
		manyphoneInfo = Zytx_AnySDKUtil.getBASE64(getAllPhoneInfo()).replace('+', '*')
				.replace('/', '-').replace('=', '.').replaceAll("\r|\n", "").trim();// 手机信息，base64编码

		// map is the inherited field, not a local. Its keys iterate as channelId, deviceinfo,
		// extra, gamecode, gameversion, imei, networkingway, networkoperator, state, and extra is
		// an empty string that is still part of the signed data.
		map = new TreeMap<String, String>(new Comparator<String>() { // 排列map数据
			public int compare(String obj1, String obj2) {// 升序排列
				return obj1.compareTo(obj2);
			}
		});

		map.put("channelId", mchannelId);
		map.put("gamecode", mgamecode);
		map.put("imei", Zytx_AnySDKUtil.getIMEI(mcontext));
		String simtype_sdk = Zytx_AnySDKUtil.getSimType(mcontext); // 电子运营商
		String networkoperator = Zytx_AnySDKUtil.getBASE64(simtype_sdk).replace('+', '*').replace('/', '-')
				.replace('=', '.').replaceAll("\r|\n", "").trim();// base64编码
		map.put("networkoperator", networkoperator);

		map.put("networkingway", String.valueOf(Zytx_AnySDKUtil.getNetWorkType(mcontext)));
		map.put("gameversion", mgameVersion);
		// 手机信息
		map.put("deviceinfo", manyphoneInfo);
		// 附加参数
		map.put("extra", "");
		map.put("state", Zytx_AnySDKUtil.getUUID());
		
		// 拼接密钥
		String signedString = zytx_AnySDK_Util_MD5.getMD5SignData(map, APPKEY);

		map.put("sign", signedString);
		paraString = urlhelper.MapToString(map);
		Log.i(Tag, "mInit|parastring======"+paraString);

		// The same signed entries, sign included, are copied into form pairs for the POST body.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		/**
		 * 获取初始化请求服务器返回参数
		 */

		AsyncTask<String, Void, String> initTask = new AsyncTask<String, Void, String>() {
			// Posts the form to OpenAnySDKURL. Any exception, including network errors, is caught
			// and logged and null is returned. There is no onPostExecute, so the response is only
			// logged.
			@Override
			protected String doInBackground(String... params1) {
				String result = null;
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(OpenAnySDKURL);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, "UTF-8");
					Log.i(Tag, "entity"+entity);
					httpPost.setEntity(entity);
					httpPost.setHeader("Cntent-type",
							"application/x-www-form-urlencoded");
					httpPost.setHeader("Accept", "application/json");

					HttpResponse response = httpClient.execute(httpPost);
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.i(Tag, "mInit|content="+result);
				} catch (Exception e) {
					Log.i(Tag, "mInit|Exception="+e);
				}
				Log.i(Tag, "mInit|end"+result);
				return result;
			}
		};
		initTask.execute(OpenAnySDKURL + "?" + paraString);
		Log.i(Tag, "mInit|URL===="+OpenAnySDKURL+"?" + paraString);
	}


	public void payaliyzytx(String remark,String newgameorderno, final String newuserid,
							final String money, final String newproductid, String productData,
							final String newproductname, final String servercode, String Extra,
							final String newRoleName,String userChannelid, String userName,
							String newSeverCode, Context context) {

		// productData is encoded the same way as the device info before it goes into the signed
		// map.
		productData = Zytx_AnySDKUtil.getBASE64(productData).replace('+', '*')
				.replace('/', '-').replace('=', '.').replaceAll("\r|\n", "").trim();// base64编码


		// The signed keys iterate as amount, channelid, gamecode, gameorderno, productdata,
		// productid, servercode, state, userid.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() { // 排列map数据
			public int compare(String obj1, String obj2) {// 升序排列
				return obj1.compareTo(obj2);
			}
		});


		map.put("gameorderno", newgameorderno);


		map.put("channelid", mchannelId);

		map.put("gamecode", mgamecode);

		map.put("userid", newuserid);

		map.put("servercode", servercode);

		map.put("amount", money);

		map.put("productid", newproductid);// 游戏内的商品id

		map.put("productdata", productData);

		map.put("state", Zytx_AnySDKUtil.getUUID());


		// 拼接密钥
		String signedString = zytx_AnySDK_Util_MD5.getMD5SignData(map, APPKEY);

		map.put("sign", signedString);
		paraString = urlhelper.MapToString(map);


		/**
		 * 获取订单服务器返回参数
		 */
		AsyncTask<String, Void, String> orderTask = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(params[0]);
				String strResult = null;
				HttpResponse mHttpResponse = null;
				try {
					mHttpResponse = mHttpClient.execute(mHttpGet);
					strResult = EntityUtils.toString(
							mHttpResponse.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// strResult是返回的json字符串，从strResult中获取自己想要的内容
				Log.i(Tag, "AnySDK获取订单接口结果" + strResult);
				return strResult;
			}

			@Override
			protected void onPostExecute(String result) {
				zytx_AnyCodeResult newanycode=new zytx_AnyCodeResult();
				zytx_AnyCodeResultData newanycodedata=new zytx_AnyCodeResultData();

				try {
					newanycode = Zytx_AnyJSONHelper.parseObject(result, zytx_AnyCodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Status 1 opens the platform payment and status 0 reports code 19; any other
				// value, including the default after a parse failure, reports nothing to the game.
				int status=newanycode.getStatus();
				Log.i(Tag, "获取订单结果值" + status);
				if(status==1){
					// The backend order number is kept in morderNo and travels to the platform as
					// the game extra value.
					morderNo=newanycode.getData().getOrderNo();

					PaymentManager.PaymentRequest req = new PaymentManager.PaymentRequest();
					req.setProductId(newproductid);
					
					req.setProductName(newproductname);
					
					req.setProductDescription(newproductname);//商品描述字段同产品名称
					
					// Float.valueOf turns an amount such as "6.00" into 6.0, and throws
					// NumberFormatException for non-numeric text here on the main thread.
					req.setAmount(Float.valueOf(money));
					
					req.setServerId(servercode);
					
					req.setCount(1);

					// replace removes every "TC", not only the prefix: TC1024 becomes 1024.
					req.setGameUserId(newuserid.replace("TC", ""));
					
					req.setGameExtra(morderNo);    //AnySDK 获取的订单号
					
					Log.i("anysdk", "sdkpay--rolename="+newRoleName);	
					req.setGameUsername(newRoleName);
					
					Log.i("anysdk", "sdkpay--TC-rolename="+req.getGameUsername());
					
					req.setCurrency("cny");            //人民币写死
					/**
					 * 打开支付页面
					 */
					GalvolinPlatform.getInstance().getPaymentManager().requestPay( (Activity)mcontext, req, new PaymentHandler() {          
			            // A cancel reports 20 and a success 18; token unavailable, payment
			            // failure, server error and processing all report 19.
			            @Override
			            protected void onUserCancel() {
			               Log.i("anysdk", "支付取消");
			               manySDKlistener.onCallBack(20, null); 
			            }
 
			            @Override
			            protected void onUserTokenUnavailable() {
			            	Log.i("anysdk", "支付失败");
			            	manySDKlistener.onCallBack(19, null); 
			            }
			         
			            @Override
			            protected void onPaymentFailed() {
			            	Log.i("anysdk", "支付失败");
			            	manySDKlistener.onCallBack(19, null); 
			            }
			         
			            @Override
			            protected void onServerError() {
			            	Log.i("anysdk", "支付失败");
			            	manySDKlistener.onCallBack(19, null); 
			            }
			         
			            @Override
			            protected void onPaymentProcessing() {
			            	Log.i("anysdk", "支付失败");
			            	manySDKlistener.onCallBack(19, null); 
			            }
			         
			            @Override
			            protected void onPaymentSuccess(PaymentEvent paymentEvent) {
			            	Log.i("anysdk", "支付成功");
			            	manySDKlistener.onCallBack(18, null); 
			            }
			        });
				} 
				if(status==0){
					Log.i("anysdk", "支付失败");
	            	manySDKlistener.onCallBack(19, null); 
				}

				super.onPostExecute(result);
			}

		};
		// As with the other requests, the URL is built now from paraString, so later calls leave
		// the order request unchanged.
		orderTask.execute(GetAnySdkOrderURL + "?" + paraString);
		Log.i(Tag, "AnySDK获取订单接口"+GetAnySdkOrderURL + "?" + paraString);
		
	}


	/**
	 * The listener receives every callback code in this class. Any callback that fires before it
	 * is set throws NullPointerException, except the INIT message, which checks for null.
	 */
	public void setListener(Zytx_AnySDKListener listen) {
		manySDKlistener = listen;
		
	}

	/**
	 *收集及上传角色信息
	 */
	public void submitGameUserInfo(String userid,
			String RoleLevel , String RoleName,
			String servercode, String Extra ,
			String ServerName, String VipLevel,
			String RoleCreateTime,String newUpdateType) {
		//收集相关的角色信息
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() { // 排列map数据
			public int compare(String obj1, String obj2) {// 升序排列
				return obj1.compareTo(obj2);
			}
		});
		// The keys iterate as channelid, gamecode, imei, rolelevel, rolename, servercode, state,
		// userid, with level and name passed through getKysdBase64 before signing.
		map.put("channelid", mchannelId);
		map.put("gamecode", mgamecode);
		map.put("servercode", servercode);
		map.put("userid", userid);

		map.put("state", Zytx_AnySDKUtil.getUUID());
		map.put("imei", Zytx_AnySDKUtil.getIMEI(mcontext));
		map.put("rolelevel", Zytx_AnySDKUtil.getKysdBase64(RoleLevel));
		map.put("rolename", Zytx_AnySDKUtil.getKysdBase64(RoleName));

		// 拼接密钥
		String signedString = zytx_AnySDK_Util_MD5.getMD5SignData(map, APPKEY);
		map.put("sign", signedString);
		paraString = urlhelper.MapToString(map);
		AsyncTask<String, Void, String> submitgameuserinfo = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(params[0]);
				String strResult = null;
				HttpResponse mHttpResponse = null;
				try {
					mHttpResponse = mHttpClient.execute(mHttpGet);
					strResult = EntityUtils.toString(
							mHttpResponse.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// strResult是返回的json字符串，从strResult中获取自己想要的内容
				Log.i(Tag, "AnySDK收集游戏账号信息" + strResult);
				return strResult;
			}

		};
		// The backend reply is only logged, and the platform call below starts at once without
		// waiting for it.
		submitgameuserinfo.execute(SubmitGameUserInfoURL + "?" + paraString);
		// equals is called on newUpdateType, so a null type throws NullPointerException. Any type
		// other than exactly CreateRole takes the update path and is passed to the platform as the
		// type. The two calls take VipLevel and RoleCreateTime in swapped positions to match each
		// target's parameter order, and Extra goes into their gameMoney parameter.
		if(newUpdateType.equals("CreateRole")){
			//如果是CreateRole，走首次，否则走更新
			firstSubmitGameUserInfo(userid,RoleLevel,RoleName,servercode,Extra,ServerName,RoleCreateTime,VipLevel);
		}else{
			//更新角色信息方法
			updateSubmitGameUserInfo(userid,RoleLevel,RoleName,servercode,Extra,ServerName,VipLevel,RoleCreateTime,newUpdateType);
		}

	}

	/**
	 * 首次创建角色时调用
	 * @param userId
	 * @param userLevel
	 * @param roleName
	 * @param serverId
	 * @param gameMoney
	 * @param serverName
	 * @param roleCreateTime
	 * @param vipLevelstr
	 */
	public void firstSubmitGameUserInfo(String userId,String userLevel,String roleName,String serverId ,String gameMoney ,String serverName,String roleCreateTime,String vipLevelstr){
		// Builds the platform role record with the type fixed to CreateRole and binds it.
		// updateSubmitGameUserInfo instead sends the caller's type through updateGameUserInfo.
		UserManager.GameUserInfo gameUserInfo=new UserManager.GameUserInfo();
		//用户id  string 当前登录用户ID
		gameUserInfo.setUserId(userId.replace("TC", ""));
		//角色名  string 角色名称
		gameUserInfo.setUsername(roleName);
		//区服id  string 区服id
		gameUserInfo.setServerId(serverId);
		//区服名称  string 区服名称
		gameUserInfo.setServerName(serverName);
		//角色等级  integer 角色等级 不可以为 String
		gameUserInfo.setUserLevel(Integer.valueOf(userLevel));
		//角色创建时间 string 角色创建时间
		Log.i("anysdk", "create--roleCreateTime="+roleCreateTime);
		gameUserInfo.setRoleCreateAt(roleCreateTime);
		Log.i("anysdk", "create--TC--roleCreateTime="+gameUserInfo.getRoleCreateAt());
		Log.i("anysdk", "create--TC--roleName="+roleName);
		gameUserInfo.setType("CreateRole");
		Log.i("anysdk", "create--TC--Type=CreateRole");
		// An empty VIP string gives 0 and "3" gives 3; null or non-numeric text throws
		// NumberFormatException from parseInt. The role level above likewise throws unless it is
		// an integer string.
		int vipLevel=0;
		if("".equals(vipLevelstr)){
			vipLevel=0;
		}else{
			vipLevel=Integer.parseInt(vipLevelstr);
		}
		Log.i("anysdk", "create--vipLevel="+vipLevel);
		gameUserInfo.setVipLevel(vipLevel);


		// bindGameUserInfo is used only on this new-role path.
		GalvolinPlatform.getInstance().getUserManager().bindGameUserInfo(gameUserInfo);
	}
	

	/**
	 * 更新角色信息
	 * @param userId 用户id
	 * @param roleLevel 角色等级
	 * @param roleName 角色名
	 * @param serverId 区服id
	 * @param gameMoney 游戏内货币数量
	 * @param serverName 区服名称
	 * @param vipLevelstr vip等级  string
	 * @param roleCreateTime 角色创建时间 string
	 * @param update_type 更新类型
	 */
	public void updateSubmitGameUserInfo(String userId,String roleLevel,String roleName,String serverId ,String gameMoney ,String serverName,String vipLevelstr,String roleCreateTime,String update_type){
		// Fills the same fields as for a new role, except that the type comes from the caller.
		UserManager.GameUserInfo gameUserInfo=new UserManager.GameUserInfo();

		// As in payment, every "TC" in the id is removed.
		gameUserInfo.setUserId(userId.replace("TC", ""));
		//角色名  string 角色名称
		gameUserInfo.setUsername(roleName);

		//区服id  string 区服id
		gameUserInfo.setServerId(serverId);
		//区服名称  string 区服名称
		gameUserInfo.setServerName(serverName);
		//角色等级  integer 角色等级 不可以为 String
		gameUserInfo.setUserLevel(Integer.valueOf(roleLevel));

		gameUserInfo.setType(update_type);
		
		Log.i("anysdk", "update--roleCreateTime="+roleCreateTime);
		
		//角色创建时间 string 角色创建时间
				gameUserInfo.setRoleCreateAt(roleCreateTime);
		Log.i("anysdk", "update--TC--roleCreateTime="+gameUserInfo.getRoleCreateAt());	
		Log.i("anysdk", "update--TC--updateType="+update_type);
		Log.i("anysdk", "update--TC--roleName="+roleName);
		// Same VIP rule as for a new role: empty means 0, otherwise the string must parse as an
		// int.
		int vipLevel=0;
		if("".equals(vipLevelstr)){
			vipLevel=0;
		}else{
			vipLevel=Integer.parseInt(vipLevelstr);
		}
		Log.i("anysdk", "update--vipLevel="+vipLevel);
		//vip等级  Integer
		gameUserInfo.setVipLevel(vipLevel);
		// updateGameUserInfo receives records for every type other than CreateRole.
		GalvolinPlatform.getInstance().getUserManager().updateGameUserInfo(gameUserInfo);
	}
}
