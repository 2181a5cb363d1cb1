/*
 * Singleton wrapper around the WeChat OpenSDK for login. initSDK must run first; it creates and
 * registers the IWXAPI that startLogin and handleIntent use, and registers it again each time the
 * refresh broadcast arrives. startLogin sends an authorization request, or reports
 * STATUS_NO_CLIENT to ChannelSDK.WeChatLoginCallback when the client app is not installed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TaojinSDK {
    // 返回码定义
    public static final int STATUS_SUCCESS            = 1;
    public static final int STATUS_LOGIN_USER_CANCEL     = 2;
    public static final int STATUS_LOGIN_DENIED        = 3;
    public static final int STATUS_LOGIN_FAILED        = 4;
    private static final int STATUS_NO_CLIENT          = 6;

    private static TaojinSDK _instance = null;
    private IWXAPI mWxApi;
    private String wxAppId;

    private TaojinSDK() {}
    /**
     * Creates the instance on first call, without synchronization.
     */
    public static TaojinSDK getInstance() {
        if (_instance == null) {
            _instance = new TaojinSDK();
        }
        return _instance;
    }

    public boolean handleIntent(Intent data, IWXAPIEventHandler hander) {
        // Hands an incoming intent to the API, which dispatches responses to the given handler.
        return this.mWxApi.handleIntent(data, hander);
    }
    public void initSDK(Activity activity) {
        this.wxAppId = "YOUR_WECHAT_APP_ID";
        this.mWxApi = WXAPIFactory.createWXAPI(activity, this.wxAppId, true);
        this.mWxApi.registerApp(this.wxAppId);
        // Re-registers the app id whenever the refresh broadcast is received.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mWxApi.registerApp(wxAppId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data){}

    public void startLogin() {
        // Without the client app installed, code 6 is sent to the callback with null data and no
        // request is made.
        if (!this.mWxApi.isWXAppInstalled()) {
            ChannelSDK.WeChatLoginCallback(STATUS_NO_CLIENT, null);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string travels with the request and comes back in the auth response.
        req.state = "android_com_taojin_jianghu";
        this.mWxApi.sendReq(req);
    }
}
