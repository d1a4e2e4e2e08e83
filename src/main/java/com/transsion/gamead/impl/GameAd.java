/*
 * Tracks loading and retrying for one named ad, while subclasses make the request in performLoad.
 * handleLoadFailure either posts retryRunnable on the main-thread handler, allowing up to two
 * retries 10 s apart, or reports the failure to adListener and resets the count. When the net
 * state is -1 it also adds a LiveData observer, once, so that the observer created with this ad's
 * state is registered. onLoadSuccess and cancelLoad remove that observer and reset the retry
 * count.
 */
package com.transsion.gamead.impl;

import androidx.lifecycle.Observer;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.common.GadLog;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

public abstract class GameAd {


    protected AdShowListener showListener;
    final String adName;
    protected AdLoadListener adListener;
    boolean loading = false;

    public GameAd(String adName) {
        this.adName = adName;
    }


    /**
     * Retries up to 2 times while a network is available; without a network, registers a
     * net state observer so loading can resume once the network comes back.
     */
    public void handleLoadFailure(int errorCode, String errorMessage) {
        // Three failures in a row take the count to 1, 2 and 3. The first two post a retry 10 s
        // later, and the third exceeds 2 and reports. A net state of -1 reports at once, whatever
        // the count.
        retryCount++;
        if (retryCount > 2 || NetStateSync.getNetState() == -1) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode, errorMessage);
            }
            GadLog.d("GAD_Process", "Load ad fail too times, stop to load " + adName);
            retryCount = 0;
        } else {
            GadLog.d("GAD_Process", adName + " Ad load failed, try after " + 10000 + " try times " + retryCount);
            GameCoreInitializer.get().mainThreadHandler.postDelayed(retryRunnable, 10000);
        }
        // retryCount is reset when giving up, so a later load starts with a fresh retry budget.
        loading = false;
        // Holding the lock makes the null check and the assignment one step, so two failures on
        // different threads cannot both add an observer.
        synchronized (this) {
            if (NetStateSync.getNetState() == -1) {
                if (netStateObserver != null) {
                    GadLog.d("GAD_Process", adName + " addNetStateObserver()-> ever add observer");
                } else {
                    NetStateObserver observer = new NetStateObserver(this, NetStateSync.getNetState());
                    netStateObserver = observer;
                    // LiveData accepts observeForever only on the main thread, so registration is
                    // posted there. The field is set first so that a later failure sees the
                    // observer at once.
                    GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GadLog.d("GAD_Process", adName + " run()-> add net observer");
                            NetStateSync.getNetStateLiveData().observeForever(observer);
                        }
                    });
                }
            }
        }
    }


    public void reportLoadFailure(int errorCode, String errorMessage, String reportMessage) {
        GadLog.d("GAD_Process", "Load ad fail, source message = " + reportMessage + " error code = " + errorCode + ",error message = " + errorMessage);
        handleLoadFailure(errorCode, errorMessage);

    }


    public void markLoading() {
        loading = true;
        GadLog.d("GAD_Process", this.getClass().getSimpleName() + " loading is true");
    }

    /**
     * The observer and count are reset before the listener is called.
     */
    public void onLoadSuccess() {
        removeNetStateObserver();
        retryCount = 0;
        loading = false;
        if (adListener != null) {
            GadLog.d("GAD_Process", this.getClass().getSimpleName() + "load call back.");
            adListener.onAdLoaded();
        }
    }

    /**
     * Drops the pending retry, the count and the observer, but leaves the loading flag unchanged.
     */
    public void cancelLoad() {
        removeNetStateObserver();
        retryCount = 0;
        GameCoreInitializer.get().mainThreadHandler.removeCallbacks(retryRunnable);
    }


    public boolean isLoading() {
        // Also true between a failure and its scheduled retry, because retryCount stays above 0
        // until success, cancel or giving up.
        return loading || retryCount != 0;
    }

    private volatile Observer<Integer> netStateObserver;

    protected abstract void performLoad();


    private int retryCount = 0;
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            GadLog.d("GAD_Process", adName + " ad load failed, try again. " + getClass().getSimpleName() + " try " + retryCount);
            performLoad();
        }
    };

    /**
     * Removes the net state observer on the main thread, if one was added.
     */
    private void removeNetStateObserver() {
        synchronized (this) {
            if (netStateObserver == null) {
                GadLog.d("GAD_Process", "Never add net observer.");
            } else {
                // Copied and cleared under the lock, so the posted removal still has this observer
                // even if a new one is stored before it runs.
                final Observer<Integer> observer = netStateObserver;
                netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GadLog.d("GAD_Process", "Remove net observer.");
                        NetStateSync.getNetStateLiveData().removeObserver(observer);
                    }
                });
            }
        }
    }
}
