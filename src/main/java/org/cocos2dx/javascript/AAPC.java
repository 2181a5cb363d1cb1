package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * Holds the running game activity, which AudioUtil uses as its Context. AppActivity sets it.
 */
public class AAPC {
    public static Activity activity = null;
}
