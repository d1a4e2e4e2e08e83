/*
 * Starts an interstitial load through the ironsource AdPlatform and records each platform callback
 * with AdEventLogger. load() logs the request and task, stops on an empty id, and otherwise queues
 * the platform call on TaskExecutor. The loaded and failed-to-load callbacks set the task's load
 * state, while open, click, close, leave and show-failure only add event records.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.AdEventLogger;
import adcluster.sdk.internal.core.log.Logger;

public class LoadInterstitialAdIronSourceWorker extends IronSourceWorker {

    public String tag = "LoadInterstitialAdIronSourceWorker";

    public LoadInterstitialAdIronSourceWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        Logger.log("[%s == %s", taskName, adId);
        // Recorded before the id check, so even an empty id counts as a request; every record call
        // here passes 2 as its first argument.
        AdEventLogger.recordRequest(2, adId, networkName, "preload");
        AdEventLogger.recordTask(taskName);
        // A null or empty adId returns at once and leaves the load state for taskName untouched,
        // since no callback will run.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag,"LoadInterstitialAdIronSourceWorker loadInterstitialAd id cannot be empty");
            Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->id cannot be empty");
            return;
        }
        // load() returns as soon as the work is queued, and the result arrives only through the
        // callback below.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadInterstitialAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                adManager.loadInterstitialAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String placementID) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdLoaded");
                        // Unlike the load-failure record, this one uses the worker's adId rather
                        // than the placementID that the callback supplies.
                        AdEventLogger.recordLoaded(2, adId, networkName, "");
                        // Marks taskName as loaded; a load failure sets it to false instead.
                        AdEventLogger.updateLoadState(taskName, true);
                    }

                    // Reward and impression events are not recorded for interstitials.
                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClosed");
                        AdEventLogger.recordClosed(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClicked");
                        AdEventLogger.recordClick(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToShow(String error) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", error);
                        // Concatenating with "" turns a null error into the text "null", so the
                        // recorder always receives a non-null string.
                        AdEventLogger.recordShowFailed(2, adId, error + "", networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String placementID, String errorMsg) {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        AdEventLogger.recordLoadFailed(2, placementID, errorMsg, networkName, "");
                        AdEventLogger.updateLoadState(taskName, false);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdOpened");
                        AdEventLogger.recordOpen(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd-> onAdLeaveApplication");
                        AdEventLogger.recordLeave(2, adId, networkName, "");
                    }
                });
            }
        });
    }
}
