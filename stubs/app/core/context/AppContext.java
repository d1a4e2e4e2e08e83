/*
 * Stand-in for the app-context holder of the SDK's shared libraries (named app.core.context,
 * app.base.util, core.app.context, common.app.context and sdk.core.app in their callers; here one
 * class): the application that this process runs.
 */
package app.core.context;

import android.app.ActivityThread;
import android.content.Context;

public class AppContext {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
