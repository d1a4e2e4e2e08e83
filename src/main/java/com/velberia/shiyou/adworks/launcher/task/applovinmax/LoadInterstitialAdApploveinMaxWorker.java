/*
 * Starts a preload of an interstitial ad through the inherited ad provider and records its
 * lifecycle events through AdEventLogger. doWork logs the preload and the task start, rejects an
 * empty ad id, then hands a Runnable to TaskExecutor that calls adProvider.loadInterstitial with
 * an AdCallback. Only the load outcome finishes the task named taskName: true when the ad loads,
 * false when loading fails. The other callbacks only log.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadInterstitialAdApploveinMaxWorker extends ApploveinMaxWorker {
    /**
     * Tag passed to AdEventLogger.logError when the ad id check fails.
     */
    public String logTag = "LoadInterstitialAdApploveinMaxWorker";

    public LoadInterstitialAdApploveinMaxWorker(
            String taskName,
            Activity activity,
            String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void doWork() {
        Logger.log("[%s == %s", taskName , adId);
        // Logged before the id check, so an empty id still records a preload and a task start.
        // Every event call in this class passes 2 first.
        AdEventLogger.logAdEvent(2, adId, platformName, "preload");
        AdEventLogger.logTaskStart(taskName);
        // TextUtils.isEmpty is true for both null and "", and either returns here before any load
        // is queued.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(logTag, "LoadInterstitialAdApploveinMaxWorker loadInterstitialAd id cannot be empty");
            Logger.log("[LoadInterstitialAdApploveinMaxWorker->loadInterstitialAd->id cannot be empty");
            return;
        }
        // The provider call is wrapped in a Runnable, so when it runs depends on TaskExecutor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadInterstitialAdIronSourceWorker start taskName = %s  adID = %s",taskName, adId);
                adProvider.loadInterstitial(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String adId) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdLoaded");
                        AdEventLogger.logAdLoaded(2, adId, platformName, "");
                        AdEventLogger.finishTask(taskName, true);
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onUserEarnedReward() {
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClosed");
                        AdEventLogger.logAdClosed(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String error, String errorCode) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        AdEventLogger.logAdFailedToLoad(2, error, errorCode, platformName, "");
                        AdEventLogger.finishTask(taskName, false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", errorCode);
                        AdEventLogger.logAdFailedToShow(2, adId, errorCode+"", platformName, "");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdOpened");
                        AdEventLogger.logAdOpened(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd-> onAdLeaveApplication");
                        AdEventLogger.logAdLeaveApplication(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClicked");
                        AdEventLogger.logAdClicked(2, adId, platformName, "");
                    }
                });
            }
        });
    }
}
