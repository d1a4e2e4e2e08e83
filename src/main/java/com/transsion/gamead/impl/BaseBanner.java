/*
 * Gives concrete ad sources a shared banner lifecycle. loadBanner resets state, can attach the
 * container to the activity's content view, and calls loadAd. Subclasses report back through
 * handleLoaded, onLoadFailed, handleClick, handleClose and reportImpression, which log, send
 * BannerTracker events and forward to adListener. A failed load on a connected network is retried
 * every 10 s, up to two times. A receiver registered on the first load starts a one-shot retry
 * when Wi-Fi or mobile connectivity appears and the last load has not succeeded. All delayed
 * retries run on one main-looper Handler, and its queue is cleared on each new load and on
 * destroy.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AppConfig;
import com.transsion.gamead.logging.BannerTracker;
import com.transsion.gamead.logging.GadLog;
import com.transsion.gamead.network.NetworkState;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseBanner implements BannerAd {
    protected AdEventListener adListener;
    protected FrameLayout container;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true and turns false on a failed load; delayed retries run only while it stays false,
     * so a later success or reset cancels them.
     */
    protected boolean loadFinished = true;
    /**
     * Set while a regular 10 s retry is scheduled; resetAndReload turns it into pendingCallback.
     */
    protected boolean retryPending = false;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Decides whether the listener hears about a failure once the network retry is used up.
     */
    protected boolean pendingCallback = false;
    protected int retryCount = 0;
    protected int networkRetryCount = 0;
    protected boolean networkRetryPending = false;
    /**
     * Guards against overlapping loadBanner calls; it is cleared on both success and failure.
     */
    protected boolean loading = false;
    /**
     * Read once when the instance is built, so a later ad unit change in AppConfig does not reach
     * this banner or its tracker.
     */
    protected String adUnit = AppConfig.getAdUnit();
    protected BannerTracker tracker = new BannerTracker(adUnit);

    protected abstract String getSourceName();

    protected abstract ViewGroup createBannerView();

    protected abstract void releaseView();

    protected abstract void loadAd(Activity activity);

    protected abstract void retryLoad();

    protected abstract void release();

    /**
     * Asks the subclass for its current banner view. When one exists, it is released and detached,
     * and the container is taken off the activity's content view. The container field is cleared
     * in every case.
     */
    private void removeBannerView(Activity activity){
        ViewGroup currentView = createBannerView();
        if(currentView != null){
            GadLog.info("GAD_Banner","Remove banner view.");
            releaseView();
            if(container!=null){
                container.removeView(currentView);
                if(activity!=null){
                    ViewGroup rpv = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    rpv.removeView(container);
                }
            }
        }
        container = null;
    }
    /**
     * Acts only when the last load failed and the network is up. It cancels queued retries, zeroes
     * both counters and routes later failures through scheduleNetworkRetry. If a regular retry was
     * waiting, its failure report carries over via pendingCallback. The call with count 0 cannot
     * reach the exhaustion branch, which is why no listener is passed.
     */
    static void resetAndReload(BaseBanner ptr){
        if(!ptr.loadFinished && NetworkState.getInstance().isConnected()){
            ptr.handler.removeCallbacksAndMessages(null);
            ptr.retryCount = 0;
            ptr.networkRetryCount = 0;
            ptr.networkRetryPending = true;
            ptr.pendingCallback = false;
            if(ptr.retryPending){
                ptr.retryPending = false;
                ptr.pendingCallback = true;
            }
            ptr.scheduleNetworkRetry(-1, "", null);
        }
    }

    /**
     * Each failure is sent to the tracker; the listener hears only when retries are used up or the
     * device is offline.
     */
    protected void onLoadFailed(final int errorCode, final String message) {
        GadLog.warn("GAD_Banner","On "+getSourceName() +" banner fail to load , the code = "+ errorCode + ",the message = "+message);
        loading = false;
        loadFinished = false;
        tracker.loadEvent(false).send();
        final boolean isNetworkState = NetworkState.getInstance().isConnected();
        // Offline failures go straight to the listener and leave the retry counters untouched.
        if(isNetworkState){
            AdEventListener ptrListener = adListener;
            // When a network-triggered retry fails, networkRetryCount is already 1, so
            // scheduleNetworkRetry stops and reports only if pendingCallback is set.
            if(networkRetryPending){
                scheduleNetworkRetry(errorCode, message, ptrListener);
            }
            else{
                // Trace: the first failure moves retryCount 0→1 and the second 1→2, each with a 10
                // s retry. The third failure finds 2, notifies the listener and resets the
                // counter, so the caller sees one failure after three attempts.
                if(retryCount >= 2){//重试次数达到最大，不再触发重试
                    GadLog.warn("GAD_Banner","Up to max retry time while load banner by "+getSourceName());
                    if(ptrListener!=null)
                        ptrListener.onAdFailedToLoad(errorCode,message);
                    retryCount = 0;
                    retryPending = false;
                }
                else {
                    retryPending = true;
                    retryCount++;
                    GadLog.info("GAD_Banner","Will retry to load banner in next time = 10000,current retry time = " + retryCount);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A success or resetState in the meantime sets loadFinished, which
                            // turns the queued retry into a no-op.
                            if(!loadFinished){
                                GadLog.info("GAD_Banner","Call to retry load banner.");
                                retryLoad();
                            }
                        }
                    },10000L);
                }
            }
        }
        else{
            AdLoadListener ptrListener = adListener;
            if(ptrListener!=null)
                ptrListener.onAdFailedToLoad(errorCode,message);
        }
    }

    /**
     * Allows exactly one extra attempt per network change: count 0 schedules a retry 10 s later
     * and raises it to 1, while count 1 ends the sequence and clears networkRetryPending.
     */
    protected void scheduleNetworkRetry(final int errorCode, final String message, final AdEventListener ptrListener) {
        if(networkRetryCount >= 1){//重试次数达到最大，不再触发重试
            GadLog.info("GAD_Banner","Up to max retry time while network is connect.");
            if(pendingCallback && ptrListener!=null){
                ptrListener.onAdFailedToLoad(errorCode,message);
            }
            networkRetryCount = 0;
            networkRetryPending = false;
        }
        else {
            networkRetryCount++;
            GadLog.info("GAD_Banner","Will retry to load banner due to network is connect. Current retry time is "+ networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!loadFinished){
                        GadLog.info("GAD_Banner","Call to retry load banner.");
                        retryLoad();
                    }
                }
            },10000L);
        }
    }

    protected void handleOpened() {
        GadLog.info("GAD_Banner","On banner opened by "+getSourceName());
    }

    /**
     * Resetting both counters lets a later failure start a fresh retry budget.
     */
    protected void handleLoaded() {
        loading =false;
        loadFinished = true;
        retryCount = 0;
        networkRetryCount = 0;
        GadLog.info("GAD_Banner","On banner loaded by "+getSourceName());
        tracker.loadEvent(true).send();
        AdLoadListener ptrListener = adListener;
        if(ptrListener!=null)
            ptrListener.onAdLoaded();
    }

    protected void handleClose() {
        GadLog.info("GAD_Banner","On banner closed "+getSourceName());
        tracker.closeEvent().send();
        AdEventListener ptrListener = adListener;
        if(ptrListener!=null)
            ptrListener.onAdClosed();
    }

    /**
     * A click is forwarded to the listener as onAdOpened, not as a separate click callback.
     */
    protected void handleClick() {
        GadLog.info("GAD_Banner","On banner clicked by "+getSourceName());
        tracker.clickEvent().send();
        AdEventListener ptrListener = adListener;
        if(ptrListener!=null)
            ptrListener.onAdOpened();
    }

    /**
     * The tracker records only successful impressions, but the listener is notified either way.
     */
    protected void reportImpression(boolean success) {
        if(success){
            tracker.impressionEvent(true).send();
        }
        AdEventListener ptrListener = adListener;
        if(ptrListener!=null)
            ptrListener.onAdImpression();
    }

    public void loadBanner(final Activity activity, FrameLayout.LayoutParams containerParams, FrameLayout container, boolean addIn) {
        GadLog.info("GAD_Banner","Request banner by "+getSourceName() +". The ad unit = "+adUnit);
        // The request event is sent before the busy check, so rejected calls are counted as
        // requests too.
        tracker.requestEvent().send();
        if(loading){
            GadLog.info("GAD_Banner","Banner ad is loading,please wait for result or retry after close.");
            AdLoadListener ptrListener = adListener;
            if(ptrListener!=null)
                ptrListener.onAdFailedToLoad(-50,"Ad is loading.");
            return;
        }
        loading =true;
        retryPending = false;
        // The previous view is removed with the old container before the field is replaced;
        // otherwise the old container would stay in the layout.
        removeBannerView(activity);
        this.container = container;
        // Clears retries left from an earlier load so they cannot call retryLoad against the new
        // request.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        networkRetryPending = false;
        // The receiver is registered once per instance on the SDK's stored context and is
        // unregistered only in destroy. Connectivity broadcasts are sticky, so the current state
        // arrives right after registration.
        if(networkReceiver==null){
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AdInitializer.getInstance().context.registerReceiver(networkReceiver,filter);
        }
        ///add自动
        if(addIn) {
            try{
                GadLog.info("GAD_Banner","Auto add to root view group.");
                // When adding fails, the banner is rolled back and the listener gets code -100
                // instead of a load being attempted.
                activity.addContentView(container, containerParams);
            }
            catch (Exception e){
                GadLog.warn("GAD_Banner","Can not add in root view, you can close and retry load again.");
                removeBannerView(activity);
                AdLoadListener ptrListener = adListener;
                if(ptrListener!=null)
                    ptrListener.onAdFailedToLoad(-100,"Can not add in root view, you can close and retry load again.");
                return;
            }
        }
        loadAd(activity);
    }

    /**
     * Returns the banner to its idle state: no view, no queued retries, and loadFinished true so
     * the network receiver will not trigger a reload.
     */
    protected void resetState(Activity activity) {
        removeBannerView(activity);
        loading = false;
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        networkRetryPending = false;
        loadFinished = true;
    }

    /**
     * The subclass releases its ad first; then the view is detached, the listener is dropped so no
     * late callback reaches the caller, and the receiver is unregistered.
     */
    public void destroy(Activity activity){
        GadLog.info("GAD_Banner","User request destroy banner.");
        release();
        resetState(activity);
        adListener = null;
        if(networkReceiver!=null){
            AdInitializer.getInstance().context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Turns raw connectivity broadcasts into transitions between Wi-Fi, mobile and no network, and
     * triggers resetAndReload only when connectivity is gained.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private long lastWifiTime = 0;
        private long lastMobileTime = 0;
        private long lastNoneTime = 0;
        /**
         * -3 matches none of the network types 0, 1 and -1, so the first broadcast always counts
         * as a transition.
         */
        private int lastNetworkType = -3;
        private SimpleDateFormat dateFormat;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(dateFormat == null){
                    dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                }
                // The time is a 14-digit number that changes once per second; a repeat broadcast
                // in the same second as the last recorded transition is dropped.
                long thisTime = Long.valueOf(dateFormat.format(new Date()));
                if(thisTime==lastWifiTime || thisTime==lastMobileTime || thisTime==lastNoneTime)//避免重复广播
                    return;
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // 0 = wifi, 1 = mobile, -1 = disconnected or any other network
                int currentNetworkType= -1;
                if ((networkInfo != null) && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        currentNetworkType= 0;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        currentNetworkType= 1;
                    }
                } else {
                    currentNetworkType= -1;
                }
                // Only a change of type counts: repeated Wi-Fi broadcasts are ignored, while a
                // switch from mobile to Wi-Fi or from none to Wi-Fi reloads.
                if(currentNetworkType==0 && lastNetworkType!=0){
                    lastWifiTime = thisTime;
                    lastNetworkType = currentNetworkType;
                    resetAndReload(BaseBanner.this);
                }
                else if(currentNetworkType==1 && lastNetworkType!=1){
                    lastMobileTime = thisTime;
                    lastNetworkType = currentNetworkType;
                    resetAndReload(BaseBanner.this);
                }
                else if(currentNetworkType==-1 &&lastNetworkType!=-1){
                    lastNoneTime = thisTime;
                    lastNetworkType = currentNetworkType;
                }
            }
        }
    }
}
