/*
 * Runs the same load, show, retry and teardown flow for rewarded ads that interstitials use, with
 * subclasses supplying the ad calls through the abstract hooks. load() resets retry state, stores
 * the context, hands the listener to onLoad, registers a connectivity receiver once, then calls
 * requestAd. handleLoadFailure picks timed retries (up to three, 15 s apart) or network retries
 * (up to two, 10 s apart), or ends with onLoadFailed. A broadcast showing a switch to wifi or
 * mobile calls onNetworkConnected, which restarts the retry cycle in network mode. destroy()
 * unregisters the receiver, cancels retries and releases the ad.
 */
package com.transsion.gamead.impl;

import android.annotation.SuppressLint;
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

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AppConfig;
import com.transsion.gamead.RewardShowListener;
import com.transsion.gamead.net.NetworkState;
import com.transsion.gamead.common.GadLog;
import com.transsion.gamead.common.RewardManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseReward implements RewardAd {
    private static final String TAG = "GAD_Reward";
    /**
     * 激励广告管理器
     */
    protected final RewardManager rewardManager;
    /**
     * 连接广告服务器可用网络，加载失败重试时间：10000
     */
    private static final long RETRY_LOAD_DELAY = 10000;
    /**
     * 广告未连接服务器可用网络，加载失败重试时间 15000
     */
    private static final long RETRY_DELAY = 15000;
    /**
     * 未连接服务器可用网络，最大重试次数
     */
    private static final int MAX_RETRY = 3;
    /**
     * 连接服务器可用网络，最大重试次数
     */
    private static final int NET_MAX_RETRY = 2;
    /**
     * 未连接服务器可用网络，当前重试时间，当连接可用网络时，需要清零
     */
    protected int loadRetryCount = 0;
    /**
     * 当前加载的activity
     */
    protected Context context;
    /**
     * 网络改变广播，开启网络重试
     */
    protected boolean networkRetry;
    /**
     * 连接可用网络，重试时间
     */
    protected int networkRetryCount;
    /**
     * 网络状态广播，用于网络发生改变时，重新加载广告
     */
    private NetChangeReceiver connectivityReceiver;
    /**
     * 消息推送，延时更新
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 异步加载中
     */
    protected boolean loading = false;
    /**
     * 为true时（初始或destroy后），网络恢复时不重新加载
     */
    protected boolean released = true;
    /**
     * 是否已安排定时重试
     */
    private boolean retryScheduled = false;
    /**
     * 网络重试用尽时是否回调加载失败
     */
    private boolean pendingFailure = false;

    public BaseReward() {
        // The reward manager comes from AppConfig's reward config, and show() marks each show on
        // its tracker.
        rewardManager = new RewardManager(AppConfig.getRewardConfig());
        // Same values as the Java defaults, so a new object starts in timed-retry mode.
        networkRetry = false;
        networkRetryCount = 0;
    }

    /**
     * 当网络状态发生改变，尝试重新加载广告
     */
    @SuppressWarnings("all")
    static void onNetworkConnected(BaseReward baseReward) {
        // Ignored while released is true; nothing in this class sets it to false, so that is left
        // to a subclass.
        if (baseReward.released)
            return;
        // Rechecked through NetworkState, and nothing changes unless it also reports a connection.
        boolean connected = NetworkState.getInstance().isConnected();
        if (connected) {
            // Every pending post is removed, so a queued timed retry cannot run alongside the
            // network retries started below.
            baseReward.handler.removeCallbacksAndMessages(null);
            baseReward.loadRetryCount = 0;
            baseReward.networkRetryCount = 0;
            // Switches handleLoadFailure onto the network path until resetRetryState runs again.
            baseReward.networkRetry = true;
            baseReward.pendingFailure = false;
            // Failure is reported when the network retries run out only if a timed retry was
            // waiting or a load was still running, meaning a caller was still owed a result.
            if (baseReward.retryScheduled || baseReward.loading) {
                baseReward.retryScheduled = false;
                // A caller is owed a result only if a timed retry was just cancelled or a load was
                // running.
                baseReward.pendingFailure = true;
            }
            // The count is 0 here, so this always posts a retry and takes the count to 1.
            baseReward.retryOnNetwork(-1, "", null);
        }
    }

    /**
     * With networkRetryCount below 2, posts a requestAd 10 s later and increments the count. At 2
     * it stops, calling onLoadFailed only when pendingFailure is set and a listener was passed;
     * the call from onNetworkConnected passes none.
     */
    private void retryOnNetwork(final int errorCode, final String errorMessage, final AdLoadListener listener) {
        if (networkRetryCount >= NET_MAX_RETRY) {
            GadLog.d(TAG, "Up to max retry time while network is connect.");
            if (pendingFailure && listener != null) {
                onLoadFailed(errorCode, errorMessage, listener);
            }
            return;
        }
        networkRetryCount++;
        GadLog.d(TAG, "Will retry to load reward due to network is connect. Current retry time is " + networkRetryCount);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No request is made if an ad has loaded during the delay.
                if (!isLoaded()) {
                    GadLog.d(TAG, "Call to retry load reward.");
                    requestAd();
                }
            }
        }, RETRY_LOAD_DELAY);
    }

    /**
     * Returns to timed-retry mode with both counters at 0 and no pending posts.
     */
    protected void resetRetryState() {
        handler.removeCallbacksAndMessages(null);
        loadRetryCount = 0;
        networkRetryCount = 0;
        networkRetry = false;
    }

    /**
     * Example in timed mode: three failures in a row take loadRetryCount to 1, 2 and 3, each
     * scheduling a retry 15 s later. The fourth failure finds 3 and reports through onLoadFailed.
     */
    protected void handleLoadFailure(final int errorCode, final String errorMessage, final AdLoadListener listener) {
        if (networkRetry) {
            retryOnNetwork(errorCode, errorMessage, listener);
            return;
        }
        if (loadRetryCount >= MAX_RETRY) {
            onLoadFailed(errorCode, errorMessage, listener);
            // Cleared so a later connection change does not expect to owe this caller another
            // result.
            retryScheduled = false;
            return;
        }
        // Tells onNetworkConnected a caller still waits if this retry gets cancelled.
        retryScheduled = true;
        loadRetryCount++;
        GadLog.d(TAG, "Will retry to load reward in next time = " + RETRY_DELAY + ",current retry time = " +
                loadRetryCount);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoaded()) {
                    GadLog.d(TAG, "Call to retry load reward.");
                    requestAd();
                }
            }
        }, RETRY_DELAY);
    }

    @Override
    public void show(Activity activity, final RewardShowListener listener) {
        // Rejected with -30 whether the activity is null or already finishing.
        if (activity == null || activity.isFinishing()) {
            GadLog.e(TAG, "Activity is null or activity is finish.");
            if (listener != null) {
                listener.onAdFailedToShow(-30, "Param must be not null.");
            }
            return;
        }
        if (isLoaded()) {
            // The show tracker is updated before onShow receives the activity and listener.
            rewardManager.getShowTracker().markShown();
            onShow(activity, listener);
        } else {
            GadLog.e(TAG, "Reward ad is not ready,please call load first.");
            if (listener != null) {
                // Given with -3 whenever isLoaded is false, including while a load is still in
                // progress.
                listener.onAdFailedToShow(-3, "Reward ad is not ready, you should call load first or wait to loaded.");
            }
        }
    }

    @Override
    @SuppressWarnings("all")
    public void load(Context context, AdLoadListener listener) {
        // A concurrent load call is answered with -50 and does not restart the running load.
        if (loading) {
            GadLog.d(TAG, "Reward ad is loading,please wait for result.");
            if (listener != null) {
                listener.onAdFailedToLoad(-50, "Ad is loading.");
            }
            return;
        }
        // Reports success at once when an ad is already held, without a new request.
        if (isLoaded()) {
            if (listener != null) {
                GadLog.d(TAG, "Reward ad had load.");
                listener.onAdLoaded();
            }
            return;
        }
        // Drops retries and counters from any earlier load before this one starts.
        resetRetryState();
        // Saved so destroy() can unregister through its application context.
        this.context = context;
        onLoad(listener);

        // Only the first load registers the receiver, and the reference stays until destroy()
        // unregisters it.
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            //WIFI状态
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            //网络状态
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
        }
        // Sends the first request after onLoad has taken the listener.
        requestAd();
    }

    @Override
    public boolean isReady() {
        return isLoaded();
    }

    @Override
    @SuppressWarnings("all")
    public void destroy() {
        // Skipped when no context was saved, because unregistering needs it.
        if (connectivityReceiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(connectivityReceiver);
                // Left set if unregisterReceiver throws.
                connectivityReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Retries are cancelled before the ad is released, so no posted requestAd runs afterwards.
        resetRetryState();
        releaseAd();
        // Makes onNetworkConnected return immediately for any later broadcast.
        released = true;
        loading = false;
        context = null;
    }

    /**
     * load接口请求
     *
     * @param listener 加载监听
     */
    protected abstract void onLoad(AdLoadListener listener);

    /**
     * Receives the last error once the current mode's retry budget is used up.
     */
    protected abstract void onLoadFailed(int errorCode, String errorMessage, AdLoadListener listener);

    protected abstract void onShow(Activity activity, RewardShowListener listener);

    /**
     * Checked by load, show, isReady and before each retry fires.
     */
    protected abstract boolean isLoaded();

    /**
     * Called once by load and again by each retry runnable.
     */
    protected abstract void requestAd();

    /**
     * Runs from destroy after the handler has been cleared.
     */
    protected abstract void releaseAd();

    /**
     * Turns connectivity broadcasts into at most one onNetworkConnected call per change of
     * connection type to wifi or mobile, ignoring broadcasts in a second already handled.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        /**
         * Last handled switch to each type, stamped to the second; 0 until set.
         */
        private long lastWifiTime = 0;
        private long lastMobileTime = 0;
        private long lastNoneTime = 0;
        /**
         * 当前网络可用类型， -1：无可用网络或其他类型，0：wifi，1：移动网络，-3：初始值
         */
        private int lastNetworkType = -3;
        /**
         * Built on the first connectivity broadcast and kept for later ones.
         */
        private SimpleDateFormat dateFormat;

        @SuppressWarnings("all")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION is acted on; broadcasts for the filter's two wifi actions
            // reach here and are ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                /*无论开启网络还是切换网络，都会进入这个方法中。
                 * 为防止用户多次开关网络或者切换网络，导致广告多次加载：
                 * 情况一、同一秒内已处理过的网络切换，拦截后边的操作。
                 * 情况二、相同的网络类型不重复加载广告，从有网切换到没有网时只记录状态，不加载。
                 */
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                }
                // yyyyMMddHHmmss read as a long, so every broadcast within the same clock second
                // yields the same number and repeats are dropped below.
                long now = Long.valueOf(dateFormat.format(new Date()));
                if (now == lastWifiTime || now == lastMobileTime || now == lastNoneTime)
                    return;

                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                @SuppressLint("MissingPermission")
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                // Stays -1 for no connection or a type other than wifi or mobile.
                int mNetType = -1;
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mNetType = 0;
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        mNetType = 1;
                    }
                }

                // Acts only when the type differs from the last one seen. Mobile-to-wifi triggers
                // a reload attempt, while repeated wifi broadcasts do not. The initial -3 makes
                // the first broadcast a change.
                if (mNetType == 0 && lastNetworkType != mNetType) {
                    lastWifiTime = now;
                    //wifi
                    lastNetworkType = mNetType;
                    BaseReward.onNetworkConnected(BaseReward.this);
                } else if (mNetType == 1 && lastNetworkType != mNetType) {
                    lastMobileTime = now;
                    //mobile
                    lastNetworkType = mNetType;
                    BaseReward.onNetworkConnected(BaseReward.this);
                } else if (mNetType == -1 && lastNetworkType != mNetType) {
                    // Losing the network is recorded only, so the next connection counts as a
                    // change.
                    lastNoneTime = now;
                    //没有网
                    lastNetworkType = mNetType;
                }
            }
        }
    }

}
