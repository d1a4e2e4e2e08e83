/*
 * Decides whether a net state change should restart loading for the observer's ad. It does nothing
 * if the state equals the one stored in the observer or is -1. It also does nothing if the ad is
 * already loading; otherwise it calls performLoad on the main thread.
 */
package com.transsion.gamead.impl;

import android.os.Looper;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

class NetStateCheck implements Runnable {
    final NetStateObserver observer;

    NetStateCheck(NetStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.netState == NetStateSync.getNetState()) {
            //equals ignore
        } else {
            if (NetStateSync.getNetState() != -1) {
                if (!observer.gameAd.loading) {
                    // Runs performLoad directly when already on the main thread, and otherwise
                    // posts it to the initializer's main handler.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        observer.gameAd.performLoad();
                    } else {
                        AdInitializer.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                observer.gameAd.performLoad();
                            }
                        });
                    }
                }
            }
        }
    }
}
