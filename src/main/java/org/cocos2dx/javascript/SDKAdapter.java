package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands results to the game's scripts: each call evaluates a script that calls the named callback
 * with the message, both as script string literals.
 */
public class SDKAdapter {

    public static void nativeChannelCallback(String name, String message) {
        callScript(name, message);
    }

    public static void nativeSysUtilCallback(String name, String message) {
        callScript(name, message);
    }

    private static void callScript(String name, String message) {
        Cocos2dxJavascriptJavaBridge.evalString("window[" + JSONObject.quote(name) + "]("
                + JSONObject.quote(message) + ");");
    }
}
