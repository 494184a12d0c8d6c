/*
 * Connects the Galvolin platform layer to the Baidu game SDK. The constructor configures and
 * starts SDK init, and its callback sets a flag that gates auto-login. It also registers handlers
 * that forward activity pause and resume to the SDK and close its float view on platform release.
 * Login goes through the SDK first, then a server token login with the Baidu token. Payment
 * creates a server order whose returned rate and id feed the SDK pay call. The toolbar proxy only
 * listens for SDK account changes and session expiry, then updates the session. The uid field is
 * shared: login writes it and payment reads it.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description BaiduSDK 
 */
public class BAIDUPlatformProxy extends GalvolinPlatform {

	private String version;
	private boolean landscape;
	/**
	 * Becomes true once the init callback has reported any result, success or failure.
	 * requestAutoLogin reads it to decide whether to log in.
	 */
	private AtomicBoolean initReported=new AtomicBoolean(false);
	/**
	 * Set only on successful SDK login. Payment sends it as the cp uid and the server login sends
	 * it as tp_uid, so a payment made before login sends null.
	 */
	private String uid;
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	/**
	 * 初始化BaiduApi
	 * 
	 * @param config
	 * @param callback
	 */
	public BAIDUPlatformProxy(final GalvolinRunConfig config,final PlatformInitCompleteCallback callback) {
		super(config, callback);
		
		// An orientation value of 2 selects landscape; any other value selects portrait.
		landscape=config.getScreenOrientation()==2;
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// Integer.parseInt throws NumberFormatException if baiduAppId is missing or not numeric,
		// which aborts construction.
		mBDGameSDKSetting.setAppID(Integer.parseInt(config.getExtraAttribute("baiduAppId")));
		mBDGameSDKSetting.setAppKey(config.getExtraAttribute("baiduAppKey"));
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		version=config.getExtraAttribute("baiduversion");
		if(landscape){
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		}else{
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		BDGameSDK.init((Activity) config.getContext(), mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Code 0 reports 0 to the caller on the main thread. Every other code, including
				// -10, reports -2 directly on the SDK's callback thread.
				switch (resultCode) {
				case -10:
					callback.onPlatformInitComplete(-2);
					initReported.set(true);
					break;
				case 0:
					// 成功初始化BDGameSDK
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						
						@Override
						public void run() {
							callback.onPlatformInitComplete(0);
							initReported.set(true);
							BDGameSDK.getAnnouncementInfo((Activity) config.getContext());					
						}
					});				
					break;
				default:
					// 初始化BDGameSDK失败
					callback.onPlatformInitComplete(-2);
					initReported.set(true);
					break;
				}
			}
		});
		
		// The handlers use the context from the run config, so that context must be the Activity
		// whose lifecycle is forwarded.
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				GalvolinController.getInstance().post2MainThread(new Runnable() {
					@Override
					public void run() {
						BDGameSDK.closeFloatView((Activity) config.getContext());
					}
				});
			}
			
			@Handle(ActivityResumeEvent.class)
			private void onActivityResume(ActivityResumeEvent event){
				BDGameSDK.onResume((Activity) config.getContext());
			}
			
			@Handle(ActivityPauseEvent.class)
			private void onActivityPause(ActivityPauseEvent event){
				BDGameSDK.onPause((Activity) config.getContext());
			}
			
			@Handle(ActivityStopEvent.class)
			private void onActivityStop(ActivityStopEvent event){
			}
		});
	}

	@Override
	protected void createManager() {
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}

	@Override
	protected void doExit(final Activity activity) {
		// Exit success is reported only from the SDK's exit listener, after the float view is
		// closed. If the player stays in the game, nothing is notified.
		GalvolinController.getInstance().post2MainThread(new Runnable() {
			
			@Override
			public void run() {
				BDGameSDK.gameExit(activity,new OnGameExitListener() {

					@Override
					public void onGameExit() {
						BDGameSDK.closeFloatView(activity);
						notifyExitSuccess();//结束程序
					}
				});
			}
		});
	}

	/**
	 * 支付管理覆写
	 * 
	 */
	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {
			// The order is first created on the Galvolin server under the "baidu" channel. The
			// SDK pay screen opens only after that succeeds, using the server order id.
			new CreateOrderRequest("baidu", request) {

				@Override
				protected void onCreateOrderSuccess(
						final String orderId,
						JSONObject extraData) {
					int rate;
					try {
						// If the server response lacks an integer "rate", the payment fails before
						// the SDK is called.
						rate = extraData.getInt("rate");
					} catch (JSONException e) {
						Debug.w(e);
						notifyPayFailed();
						return;
					}
					
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(orderId);
					payOrderInfo.setProductName(
							request.getProductName());
					// The amount in yuan becomes whole cents, rounded to the nearest. For example,
					// 2.1 gives Math.round(209.99998) = 210.
					long totalPriceCent = Math.round(request.getAmount()*100);
					payOrderInfo.setTotalPriceCent(totalPriceCent);
					payOrderInfo.setRatio(rate);
					payOrderInfo.setExtInfo("");
					payOrderInfo.setCpUid(uid);
					// Result codes map to cancel, success, processing and failure. Any other code
					// sends no notification.
					BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
						public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
							switch (resultCode) {
							case -30:
								// 取消充值
								notifyCancelPay();
								break;
							case 0:
								// 充值成功
								notifyPaySuccess(orderId,request.getProductId());
								break;
							case -32:
								// 正在支付中
								notifyPayProcessing();
								break;
							case -31:
								// 充值失败
								notifyPayFailed();
								break;
							}
						}
					});
				}

				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					notifyPayFailed();
				}
			}.connect();
		}

		@Override
		public void notifyActivityPayResult(int responseCode,
				String orderId, String productId) {
		}
	}

	/**
	 * 用户管理覆写
	 * 
	 */
	private class UserManagerProxy extends AbstractUserManager {

		@Override
		protected void requestAutoLogin() {
			Log.e("gavegame", "bool== "+initReported.get());
			// If init has not reported yet, auto-login does nothing and is not retried here.
			if(initReported.get()){
				doLogin();
			}			
		}

		@Override
		protected void doLogin() {
			// On success, uid is stored before the server login that uses it. Code -21 and all
			// unlisted codes dispatch a UserLoginEvent carrying the result code as a string.
			BDGameSDK.login(new IResponse<Void>() {
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					switch (resultCode) {
					case -20:
						// 取消登录
						notifyLoginCancel();
						break;
					case 0:
						uid=BDGameSDK.getLoginUid();
						// 登录成功
						doGalvolinLogin(BDGameSDK.getLoginAccessToken(),version,uid);
						break;
					case -21:
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED, null, resultCode+""));
						break;
					default:
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED, null, resultCode+""));
					}
				}
			});
			
		}

		@Override
		protected void doLogout() {
			// The SDK logout happens before the Galvolin session logout.
			BDGameSDK.logout();
			GalvolinController.getInstance().getUserSession().requestLogout();
		}

		@Override
		protected void doSwitchUser() {
			// Switching users means a full logout followed by a new SDK login, which repeats the
			// server token login.
			doLogout();		
			doLogin();	
		}
		@Override
		protected void doGetInfo() {
		}

		/**
		 * The Baidu token goes in as the third-party credential, and version and uid are sent as
		 * the tp_version and tp_uid extra parameters.
		 */
		private void doGalvolinLogin(String baidu_token,String version,String uid) {
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("tp_version", version);
			extraParams.put("tp_uid", uid);
			new TPLoginRequest("baidu",baidu_token,extraParams) {

				@Override
				protected void onLoginSuccess(String userID,
						String displayName, String loginToken, String mergeToken,
						String mergeTokens) {
					// The controller is notified first. The float view is shown later on the main
					// thread, and only if the SDK still reports a logged-in user.
					GalvolinController.getInstance().notifyTokenLoginSuccess(userID, displayName, loginToken, mergeToken, mergeTokens);
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						
						@Override
						public void run() {
							if(BDGameSDK.isLogined())
							BDGameSDK.showFloatView(getActivityContext());
						}
					});					
				}

				@Override
				protected void onLoginFailed(
						String errorMessage) {
					notifyLoginFailed();
				}
				
			}.connect();
		}
		
		/**
		 * 切换用户后再次调用token登录
		 * @param baidu_token
		 */
		private void doGalvolinSwitchUser(String baidu_token,String baidu_uid) {
			//清除旧的用户缓存信息
			GalvolinController.getInstance().getUserInfoCache().saveLoginInfo("","", "");
			//清除回话token
			GalvolinController.getInstance().getUserSession().requestLogout();
			doGalvolinLogin(baidu_token,version,baidu_uid);
		}
		
	}

	/**
	 * 工具栏管理覆写
	 * 
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {
		@Override
		protected void notifyAccountChange() {
			super.notifyAccountChange();
		}

		/**
		 * Show, hide and release do nothing; the float view is shown after login and closed on
		 * platform release or exit.
		 */
		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}

		@Override
		public void release() {
		}

		@Override
		protected void doRegisterAccountEvent() {
			// Codes -20 and -21 are ignored. Code 0 only notifies the account change, while any
			// other code notifies and also logs out the Galvolin session.
			BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                	switch (resultCode) {
                    case -21:
                    case -20:
                        break;
                    case 0:
                    	GalvolinController.getInstance().post2MainThread(new Runnable() {
							
							@Override
							public void run() {
								notifyAccountChange();				
							}
						});
                        break;
					default:
						GalvolinController.getInstance().post2MainThread(new Runnable() {
							
							@Override
							public void run() {
								Log.e("gavegame", "setSuspendWindowChangeAccountListener："+Process.myTid());
								notifyAccountChange();
								GalvolinController.getInstance().getUserSession().requestLogout();
							}
						});
						break;
                    }
                }               
            });
			//设置百度session失效监听器
			BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
				            @Override
				            public void onResponse(int resultCode, String resultDesc,
				                    Void extraData) {
				                switch (resultCode) {
				
				                    case 0:
				                    	GalvolinController.getInstance().post2MainThread(new Runnable() {
											
											@Override
											public void run() {
												Log.e("gavegame", "baidusetSessionInvalidListener："+Process.myTid());
												notifyAccountChange();
												GalvolinController.getInstance().getUserSession().requestLogout();												
											}
										});
				                        break;
				                }
				            }
				        });
		}
	}
}
