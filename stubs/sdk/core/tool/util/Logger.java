/*
 * Stand-in for the tool SDK's logger (sdk.core.tool.util), which is not served: a line is logged
 * under the set tag while debug is on.
 */
package sdk.core.tool.util;

import android.util.Log;

public class Logger {
    private static String tag = "Logger";
    private static boolean debug = false;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
