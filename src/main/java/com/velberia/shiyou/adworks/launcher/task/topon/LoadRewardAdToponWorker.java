/*
 * Preloads a rewarded ad for one task and records its events through AdEventLogger under type code
 * 1. loadAd logs the request and the task name, returns after an error log when adId is null or
 * empty, and otherwise submits a runnable to TaskExecutor that calls the inherited
 * adLoader.loadReward with adScene and a callback. The callback stores the load outcome under
 * taskName with setLoadState and logs open, click, close, leave-app, reward and show-failure
 * events.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadRewardAdToponWorker extends ToponWorker {
    /**
     * Passed as the tag to AdEventLogger.logError when adId is empty.
     */
    public String tag = "LoadRewardAdToponWorker";
    public LoadRewardAdToponWorker(String taskName, Activity adScene, String adId) {
        super(taskName, adScene, adId);
    }

    @Override
    public void loadAd() {
        Logger.d("[%s == %s", taskName, adId);
        // 1 is the rewarded ad type code
        AdEventLogger.logRequest(1, adId, adType, "preload");
        AdEventLogger.logTask(taskName);
        // logRequest and logTask run before this check, so a null or empty adId is still logged as
        // a preload request, followed by an error and no load.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag, "LoadRewardAdToponWorker loadBannerAd id cannot be empty");
            Logger.d("[LoadRewardAdToponWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // loadAd returns without waiting; the load and every callback run after TaskExecutor picks
        // up this runnable.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Logger.d("[LoadRewardAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadReward(adScene, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String loadedAdId) {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdLoaded");
                        // Logs the id reported by the callback rather than the worker's adId, then
                        // marks taskName as loaded.
                        AdEventLogger.logLoaded(1, loadedAdId, adType, "");
                        AdEventLogger.setLoadState(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String failedAdId, String error) {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdFailedToLoad->errorCode=%s", error);
                        AdEventLogger.logLoadFailed(1, failedAdId, error, adType, "");
                        // Stores false under the same taskName that a successful load sets to
                        // true.
                        AdEventLogger.setLoadState(taskName, false);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdOpened");
                        AdEventLogger.logOpen(1, adId, adType, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdClicked");
                        AdEventLogger.logClick(1, adId, adType, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdClosed");
                        AdEventLogger.logClose(1, adId, adType, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdLeaveApplication");
                        AdEventLogger.logLeave(1, adId, adType, "");
                    }

                    @Override
                    public void onUserEarnedReward() {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onUserEarnedReward");
                        // The reward is logged only when the loader reports it, apart from
                        // onAdClosed, so a close with no earlier call here leaves no reward in the
                        // log.
                        AdEventLogger.logReward(1, adId, adType, "");
                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {
                        Logger.d("[LoadRewardAdToponWorker->LoadRewardAd->onAdFailedToShow->errorCode=%s", errorCode);
                        // Joining with an empty string hands logShowFailed a String, and a null
                        // code arrives as the text "null".
                        AdEventLogger.logShowFailed(1, adId, "" + errorCode, adType, "");
                    }
                });
            }
        });

    }

}
