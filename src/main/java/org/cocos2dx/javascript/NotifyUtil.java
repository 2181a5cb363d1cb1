/*
 * Cancels notifications posted under NOTIFY_ID with any of the tags DEFAULT, PUB or ROAM; a
 * notification with another id, or the same id under another tag, stays in place.
 */
package org.cocos2dx.javascript;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class NotifyUtil {

    public static final String ROAM = "roam";
    public static final String PUB = "pub";
    public static final String DEFAULT = "default";


    public static final int NOTIFY_ID = 666;

    public static void cancleAllNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(DEFAULT, NOTIFY_ID);
        manager.cancel(PUB, NOTIFY_ID);
        manager.cancel(ROAM, NOTIFY_ID);
    }

    public static void sendNotify(Context context, Intent intent) {
    }

}
