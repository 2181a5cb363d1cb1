package org.cocos2dx.javascript.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The app processes that are running, as ActivityManager reports them.
 */
public class AndroidProcesses {

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }
}
