/*
 * Starts a banner load through the ironsource AdPlatform and turns the platform's callbacks into
 * AdEventLogger records. load() logs the request and task, rejects an empty id, and then hands the
 * actual platform call to TaskExecutor, so it returns before any callback arrives. The loaded and
 * failed callbacks set the task's load state, while the other events only add records.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.AdEventLogger;
import adcluster.sdk.internal.core.log.Logger;

public class LoadBannerAdIronSourceWorker extends IronSourceWorker {

    public String tag = "LoadBannerAdIronSourceWorker";

    public LoadBannerAdIronSourceWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        Logger.log("[%s == %s", taskName, adId);
        // The request and task are recorded before the id check, so a rejected empty id still
        // counts as a request; every record call in this class passes 0 as its first argument.
        AdEventLogger.recordRequest(0, adId, networkName, "preload");
        AdEventLogger.recordTask(taskName);
        // TextUtils.isEmpty is true for both null and "", so either one ends the load here and no
        // platform call or callback follows.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag, "LoadBannerAdIronSourceWorker loadBannerAd id cannot be empty");
            Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // The platform call runs on TaskExecutor rather than on the caller's thread, and the
        // fields are read when run() executes.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadBannerAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                adManager.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String placementID) {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdLoaded");
                        // Records the placementID that the platform reports, while the other
                        // events below record the worker's own adId.
                        AdEventLogger.recordLoaded(0, placementID, networkName, "");
                        // Marks taskName as loaded; onAdFailedToLoad sets the same state to false.
                        AdEventLogger.updateLoadState(taskName, true);
                    }

                    // Reward, impression and show-failure events are not recorded for this worker.
                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdClosed");
                        AdEventLogger.recordClosed(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdClicked");
                        AdEventLogger.recordClick(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onAdFailedToLoad(String placementID, String error) {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdFailedToLoad->errorMsg=%s", error);
                        AdEventLogger.recordLoadFailed(0, placementID, error, networkName, "");
                        AdEventLogger.updateLoadState(taskName, false);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdOpened");
                        AdEventLogger.recordOpen(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventLogger.recordLeave(0, adId, networkName, "");
                    }
                });
            }
        });
    }
}
