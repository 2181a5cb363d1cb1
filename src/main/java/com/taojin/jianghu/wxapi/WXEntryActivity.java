/*
 * Receives WeChat's replies to the app. The intent that opens the activity, and any later one,
 * goes to TaojinSDK.handleIntent with this activity as the event handler, and onReq and onResp
 * each end by finishing the activity.
 */
package com.taojin.jianghu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.ChannelSDK;
import org.cocos2dx.javascript.TaojinSDK;

/**
 * Opened by WeChat's SDK with WeChat's reply. The login outcome goes to the game through
 * ChannelSDK.WeChatLoginCallback with TaojinSDK's status codes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaojinSDK.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply, so later reads do not see the
        // intent that first opened the activity.
        setIntent(intent);
        TaojinSDK.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat get no handling here; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int status;
        // code stays null for every outcome except a successful SendAuth reply, so cancel, deny
        // and failure all pass null to the callback.
        String code = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                status = TaojinSDK.STATUS_SUCCESS;
                // An ERR_OK reply of another response type still reports success, but with a null
                // code.
                if (resp instanceof SendAuth.Resp) {
                    code = ((SendAuth.Resp) resp).code;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                status = TaojinSDK.STATUS_LOGIN_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                status = TaojinSDK.STATUS_LOGIN_DENIED;
                break;
            // Every other error code maps to STATUS_LOGIN_FAILED.
            default:
                status = TaojinSDK.STATUS_LOGIN_FAILED;
                break;
        }
        ChannelSDK.WeChatLoginCallback(status, code);
        // Finishing after the callback keeps this activity off screen; the WeChat replies in
        // ChannelTest check isFinishing.
        finish();
    }
}
