/*
 * Preloads an interstitial ad for one task and records its events through AdEventLogger under type
 * code 2. loadAd logs the request and the task name, returns after an error log when adId is null
 * or empty, and otherwise hands a runnable to TaskExecutor that calls the inherited
 * adLoader.loadInterstitial with adScene and a callback. The callback stores the load outcome
 * under taskName with setLoadState and logs open, click, close, leave-app and show-failure events.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadInterstitialAdToponWorker extends ToponWorker {
    /**
     * Passed as the tag to AdEventLogger.logError when adId is empty.
     */
    public String tag = "LoadInterstitialAdToponWorker";
    public LoadInterstitialAdToponWorker(String taskName, Activity adScene, String adId) {
        super(taskName, adScene, adId);
    }

    @Override
    public void loadAd() {
        Logger.d("[%s == %s", taskName, adId);
        // 2 is the interstitial ad type code
        AdEventLogger.logRequest(2, adId, adType, "preload");
        AdEventLogger.logTask(taskName);
        // logRequest and logTask run before this check, so a null or empty adId is still logged as
        // a preload request, followed by an error and no load.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag, "LoadInterstitialAdToponWorker loadBannerAd id cannot be empty");
            Logger.d("[LoadInterstitialAdToponWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // loadAd returns without waiting; the load and every callback run after TaskExecutor picks
        // up this runnable.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Logger.d("[LoadInterstitialAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadInterstitial(adScene, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String loadedAdId) {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdLoaded");
                        // Logs the id reported by the callback rather than the worker's adId, then
                        // marks taskName as loaded.
                        AdEventLogger.logLoaded(2, loadedAdId, adType, "");
                        AdEventLogger.setLoadState(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String failedAdId, String error) {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdFailedToLoad->errorCode=%s", error);
                        AdEventLogger.logLoadFailed(2, failedAdId, error, adType, "");
                        // Stores false under the same taskName that a successful load sets to
                        // true.
                        AdEventLogger.setLoadState(taskName, false);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdOpened");
                        AdEventLogger.logOpen(2, adId, adType, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdClicked");
                        AdEventLogger.logClick(2, adId, adType, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdClosed");
                        AdEventLogger.logClose(2, adId, adType, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd-> onAdLeaveApplication");
                        AdEventLogger.logLeave(2, adId, adType, "");
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {
                        Logger.d("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", errorCode);
                        // Joining with an empty string hands logShowFailed a String, and a null
                        // code arrives as the text "null".
                        AdEventLogger.logShowFailed(2, adId, "" + errorCode, adType, "");
                    }
                });
            }
        });

    }
}
