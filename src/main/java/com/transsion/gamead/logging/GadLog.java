package com.transsion.gamead.logging;

import android.util.Log;

/**
 * The SDK's log, tagged by topic ("GAD_Info", "GAD_Process", ...).
 */
public class GadLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
