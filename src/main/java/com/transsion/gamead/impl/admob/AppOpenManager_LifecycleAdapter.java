/*
 * Forwards process lifecycle events to the wrapped AppOpenManager. Only ON_START is acted on, and
 * it calls manager.onStart().
 */
package com.transsion.gamead.impl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager manager;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.manager = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The pass made for "any event" observers is skipped, because AppOpenManager declares no
        // such handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, onStart runs only if the logger approves the call, so a null
            // logger always lets it through.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
