/*
 * Wraps debug logging behind a global on/off switch and a settable tag. Both are shared across the
 * process, and logging is active by default.
 */
package com.belvalin.lib.utils;

import android.util.Log;

public class LogUtils {
    static private Boolean isActive = true;
    static private String LogTag = "belvalin";

    public static void Log(String content){

        if(!isActive){
            return;
        }


        Log.d(LogTag, content);

    }

    public static void setActive(Boolean active) {
        isActive = active;
    }

    public static void setLogTag(String logTag) {
        LogTag = logTag;
    }
}
