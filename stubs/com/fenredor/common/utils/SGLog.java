/*
 * Stand-in for the SDK's log (com.fenredor.common.utils), which is not served: lines go to the
 * log under the tag "SGLog".
 */
package com.fenredor.common.utils;

import android.util.Log;

public class SGLog {

    public static void d(String message) {
        Log.d("SGLog", message);
    }

    public static void e(String message) {
        Log.e("SGLog", message);
    }
}
