package org.cocos2dx.javascript;

import org.json.JSONObject;

/**
 * Bridge between the channel SDK and the game. Requests run on the main thread, and results return
 * to the game on the GL thread through SDKAdapter callbacks.
 */
public class ChannelSDK {
	
	public static void login() {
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

	/**
	 * The message is only logged on the GL thread. Nothing is forwarded to the game.
	 */
	public static void authCallback(String message){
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
					// Status is sent as a string, and code is added only when it is non-empty.
					jobject.put("status","" + status);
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
					int action = jobject.getInt("action");
					// An unknown action code echoes the request back with memo and memoFlag 100.
					// Listed codes with empty bodies are accepted but send no callback. A missing
					// or non-integer action throws, and the exception is only printed.
					switch(action){
						case 190100:{
							InputTextUtil.showInputView(jobject);
						}
						break;
						case 900400:{
							InputTextUtil.inputTextInit(jobject);
						}
						break;
						case 220100:{
							final int httpAction = 220100;
							String url = jobject.optString("url");
							// The HTTP result goes back through callCommonPlatformCallback with
							// action 220100, status 1 on success and 0 on failure, and the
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
										jobject.put("action",httpAction);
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
						case 110300:{
						}
						break;
						case 110400:{

						}
						break;
						case 120100:{


						}
						break;
						case 140100:{
						}
						break;
						case 230100:
						case 230101:
						case 230102:{

                        }
                        break;
                        case 230200:{

                        }
                        break;
                        case 230300:
                        case 230301:{
                        }
                        break;
                        case 240100:{

                        }
                        break;
                        case 240200:{
                        }
                        break;
						case 900100: {
						}
						break;

						case 900200: {

						}
						break;

						case 900300: {

						}
						break;

						default: {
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
				SDKAdapter.nativeChannelCallback("commonPlatformCallback", content);
			}
		});
	}
}
