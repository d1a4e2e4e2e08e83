/*
 * Stand-in for the push SDK's log (com.transsion.push.utils), which is not served: lines go to the
 * log under the tag "PUSH_".
 */
package com.transsion.push.utils;

import android.util.Log;

public class PushLogUtils {
    public static final PushLogUtils LOG = new PushLogUtils();

    public void info(String message) {
        Log.i("PUSH_", message);
    }

    public void error(String message) {
        Log.e("PUSH_", message);
    }
}
