/*
 * Starts a preload of a rewarded ad through the inherited ad provider and records its lifecycle
 * events, including the earned reward, through AdEventLogger. doWork logs the preload and the task
 * start, rejects an empty ad id, then hands a Runnable to TaskExecutor that calls
 * adProvider.loadReward with an AdCallback. Only the load outcome finishes the task named
 * taskName: true on load, false on failure. The other callbacks only log.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadRewardAdApploveinMaxWorker extends ApploveinMaxWorker {
    /**
     * Tag passed to AdEventLogger.logError when the ad id check fails.
     */
    public String logTag = "LoadRewardAdApploveinMaxWorker";

    public LoadRewardAdApploveinMaxWorker(
            String taskName,
            Activity activity,
            String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void doWork() {
        Logger.log("[%s == %s", taskName , adId);
        // Logged before the id check, so an empty id still records a preload and a task start.
        // Every event call in this class passes 1 first.
        AdEventLogger.logAdEvent(1, adId, platformName, "preload");
        AdEventLogger.logTaskStart(taskName);
        // TextUtils.isEmpty is true for both null and "", and either returns here before any load
        // is queued.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(logTag, "LoadRewardAdApploveinMaxWorker loadRewardAd id cannot be empty");
            Logger.log("[LoadRewardAdApploveinMaxWorker->loadRewardAd->id cannot be empty");
            return;
        }
        // The provider call is wrapped in a Runnable, so when it runs depends on TaskExecutor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadRewardAdIronSourceWorker start taskName = %s  adID = %s",taskName, adId);
                adProvider.loadReward(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String adId) {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLoaded");
                        AdEventLogger.logAdLoaded(1, adId, platformName, "");
                        AdEventLogger.finishTask(taskName, true);
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onUserEarnedReward() {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onUserEarnedReward");
                        AdEventLogger.logUserEarnedReward(1, adId, platformName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClosed");
                        AdEventLogger.logAdClosed(1, adId, platformName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String error, String errorCode) {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        AdEventLogger.logAdFailedToLoad(1, error, errorCode, platformName, "");
                        AdEventLogger.finishTask(taskName, false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToShow->errorCode=%s", errorCode);
                        AdEventLogger.logAdFailedToShow(1, adId, errorCode+"", platformName, "");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdOpened");
                        AdEventLogger.logAdOpened(1, adId, platformName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLeaveApplication");
                        AdEventLogger.logAdLeaveApplication(1, adId, platformName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClicked");
                        AdEventLogger.logAdClicked(1, adId, platformName, "");
                    }
                });
            }
        });
    }
}
