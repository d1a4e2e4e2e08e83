/*
 * Stand-in for the tool SDK's logger (sdk.core.tool.util), which is not served: it keeps the tag
 * and the debug setting it is given.
 */
package sdk.core.tool.util;

public class Logger {
    private static String tag = "Logger";
    private static boolean debug = false;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }
}
