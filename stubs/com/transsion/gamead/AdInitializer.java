/*
 * Stand-in for the game-ad API's initializer (com.transsion.gamead), an ad service that is not
 * served: the API is ready at once, so the listener hears success (200) on the main looper.
 */
package com.transsion.gamead;

import android.os.Handler;
import android.os.Looper;

public class AdInitializer {

    public static void setInitListener(InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChange(200, "success"));
    }
}
