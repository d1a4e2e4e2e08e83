/*
 * Stand-in for the tool SDK (sdk.core.tool.util), which is not served: it keeps the context and
 * debug setting it is given.
 */
package sdk.core.tool.util;

import android.content.Context;

public class ToolManager {
    private static Context context = null;
    private static boolean debug = false;

    public static void init(Context context) {
        ToolManager.context = context.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
        ToolManager.debug = debug;
    }
}
