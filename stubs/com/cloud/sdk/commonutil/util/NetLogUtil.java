/*
 * Stand-in for the ad SDK's network log (com.cloud.sdk.commonutil.util), which is not served:
 * lines go to the log under the tag "ADSDK".
 */
package com.cloud.sdk.commonutil.util;

import android.util.Log;

public class NetLogUtil {

    public static void netLog(String message) {
        Log.d("ADSDK", message);
    }
}
