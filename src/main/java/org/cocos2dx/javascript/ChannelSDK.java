/*
 * Bridges requests from the game's script side to platform code and sends results back. Request
 * methods post their work through SysUtil.runOnMainThread. Callback methods post through
 * SysUtil.runOnGLThread and hand SDKAdapter.nativeChannelCallback a callback name and a string
 * payload. callCommonPlatform dispatches a JSON request on its integer "action" field, and replies
 * reach the script through callCommonPlatformCallback.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;

public class ChannelSDK {
	
	public static void login() {
		// The posted runnable has an empty body, so this call has no effect beyond scheduling;
		// startAuth and startPay below behave the same way.
		SysUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}
	
	public static void loginCallback(final String message) {
		SysUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				SDKAdapter.nativeChannelCallback("channelLoginCallback", message);
			}
		});
	}

	public static void startAuth(){
		SysUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void authCallback(String message){
		// The argument is copied to a final local so that the anonymous runnable can capture it.
		// The callback only logs and sends nothing back.
		final String msg = message;
		SysUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				SDKTools.sdkLog("authCallback:"+msg);
			}
		});
	}

	public static void startPay(final String payInfo){
		SysUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}

		});
	}

	public static void payCallback(final String result){
		SysUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				SDKAdapter.nativeChannelCallback("payCallback", result);
			}
		});
	}

	public static void WeChatLoginCallback(final int status, final String code){
		SysUtil.runOnGLThread(new Runnable(){
			public void run(){
				try{
					JSONObject jobject = new JSONObject();
					// The status is sent as a string, so 1 becomes "1".
					jobject.put("status","" + status);
					// The code key is left out when the code is empty, so a failed login sends
					// only the status.
					if(!SDKTools.isEmpty(code)) {
						jobject.put("code", code);
					}
					SDKAdapter.nativeChannelCallback("WeChatLoginCallback", jobject.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	public static void WeChatLogin(){
		SysUtil.runOnMainThread(new Runnable(){
			public void run(){ 
				TaojinSDK.getInstance().startLogin();
			}
		});
	}

	public static void callCommonPlatform(final String content){
		SysUtil.runOnMainThread(new Runnable(){
			public void run(){
				try{
					SDKTools.sdkLog("callCommonPlatform:"+content);
					JSONObject jobject = new JSONObject(content);
					// getInt throws when "action" is missing or not numeric. The catch below then
					// swallows the error, and no reply is sent.
					int action = jobject.getInt("action");
					switch(action){
						case SDKAction.NATIVE_INPUT_TEXT_SHOW:{
							InputTextUtil.showInputView(jobject);
						}
						break;
						case SDKAction.NATIVE_INPUT_TEXT_INIT:{
							InputTextUtil.inputTextInit(jobject);
						}
						break;
						case SDKAction.HTTP_GET:{
							// optString yields an empty string when "url" is missing, and the
							// request is still made with it.
							String url = jobject.optString("url");
							// The HTTP result goes back through callCommonPlatformCallback with
							// action HTTP_GET, status 1 on success and 0 on failure, and the
							// response text as content.
							SDKTools.okHttpGet(url, new HttpCallback() {
								@Override
								public void onFailure(String json) {
									sendResult(0,json);
								}

								@Override
								public void onSuccess(String json) {
									sendResult(1, json);
								}

								private void sendResult(int status,String content){
									try{
										JSONObject jobject = new JSONObject();
										// The reply repeats HTTP_GET as its action so that the
										// script side can match it to the request.
										jobject.put("action",SDKAction.HTTP_GET);
										jobject.put("content",content);
										jobject.put("status",status);
										callCommonPlatformCallback(jobject.toString());
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							});
						}
						break;
						// 以下动作不做处理
						case SDKAction.LOG_CREATE_ROLE:{
						}
						break;
						case SDKAction.LOG_LOGIN:{

						}
						break;
						case SDKAction.SOCIAL_SHARE:{


						}
						break;
						case SDKAction.AD_VEDIO:{
						}
						break;
						case SDKAction.SDK_LOGIN_OUT_CB:
						case SDKAction.SDK_LOGOUT:
						case SDKAction.SDK_QUIT:{

                        }
                        break;
                        case SDKAction.SDK_ACCOUNT_CENTER:{

                        }
                        break;
                        case SDKAction.SDK_LOGIN_WECHAT:
                        case SDKAction.SDK_LOGIN_QQ:{
                        }
                        break;
                        case SDKAction.SDK_LEITING_CHANNEL_INFO:{

                        }
                        break;
                        case SDKAction.SDK_LEITING_HELPER:{
                        }
                        break;
						case SDKAction.SDK_INIT: {
						}
						break;

						case SDKAction.SHARE_SDK_INIT: {

						}
						break;

						case SDKAction.AD_SDK_INIT: {

						}
						break;

						default: {
							// An unrecognised action is answered by echoing the request with two
							// fields added. For example, {"action":N} comes back as
							// {"action":N,"memo":"no action support","memoFlag":100}.
							JSONObject jobject2 = new JSONObject(content);
							jobject2.put("memo", "no action support");
							jobject2.put("memoFlag", 100);
							callCommonPlatformCallback(jobject2.toString());
							return;
						}
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	public static void callCommonPlatformCallback(final String content){
		SysUtil.runOnGLThread(new Runnable(){
			public void run(){
				SDKTools.sdkLog("callCommonPlatformCallback:"+content);
				// Every common-platform reply uses the single callback name
				// commonPlatformCallback, and the script distinguishes replies by the action field
				// inside the payload.
				SDKAdapter.nativeChannelCallback("commonPlatformCallback", content);
			}
		});
	}
}
