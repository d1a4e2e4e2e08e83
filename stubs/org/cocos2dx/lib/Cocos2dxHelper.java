/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): there is no GL thread here, so a
 * runnable meant for it runs on the main looper, in the order it was given.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public static void runOnGLThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
