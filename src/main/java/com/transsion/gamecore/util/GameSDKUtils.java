/*
 * Gives the game SDK one shared logger, tagged "GameSDK", that writes info lines to the Android
 * log.
 */
package com.transsion.gamecore.util;

import android.util.Log;

public class GameSDKUtils {
    public static final Logger LOG = new Logger("GameSDK");

    /**
     * The game SDK's log.
     */
    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void info(String message) {
            Log.i(tag, message);
        }
    }
}
