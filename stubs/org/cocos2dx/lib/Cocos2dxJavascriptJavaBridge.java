/*
 * Stand-in for the Cocos2d-x JavaScript bridge (org.cocos2dx.lib): there is no script engine here,
 * so each script the app hands to the engine is logged, under the tag "Cocos2dxJavascriptJavaBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
