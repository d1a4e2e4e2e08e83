/*
 * Stand-in for the ad SDK's logger (com.cloud.hisavana.sdk), which is not served: errors go to
 * the log under the tag "ADSDK".
 */
package com.cloud.hisavana.sdk;

import android.util.Log;

public class SdkLogger {
    private static final SdkLogger instance = new SdkLogger();

    public static SdkLogger getInstance() {
        return instance;
    }

    public void e(String message) {
        Log.e("ADSDK", message);
    }
}
