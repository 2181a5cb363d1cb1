// Stand-in for the Cocos2d-x engine's script bridge (no script engine runs here).
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Logs each script that the game's scripts would evaluate, under the tag "JavascriptJavaBridge".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("JavascriptJavaBridge", value);
    }
}
