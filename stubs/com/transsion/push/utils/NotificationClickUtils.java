/*
 * Stand-in for the push SDK's notification click handling (com.transsion.push.utils), which is not
 * served: a click opens the app.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;

public class NotificationClickUtils {

    public static void handleClick(Context context, Intent intent) {
        PushLogUtils.LOG.info("Notification clicked");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
