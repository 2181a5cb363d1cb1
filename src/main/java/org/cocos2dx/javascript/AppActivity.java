package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the launcher activity. Once the engine has made its GL view, it joins the
 * script bridge to this activity and starts the WeChat SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AAPC.activity = this;
        SysUtil.init_with_view(this, getGLSurfaceView());
        TaojinSDK.getInstance().initSDK(this);
    }
}
