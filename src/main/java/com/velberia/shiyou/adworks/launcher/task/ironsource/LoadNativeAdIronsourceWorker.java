/*
 * Starts a native ad load through the ironsource AdPlatform. load() records the request and task,
 * stops on an empty id, and queues the platform's loadNativeAd call on TaskExecutor. The callback
 * it passes has empty handlers, so this worker records no load state and no later event.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.AdEventLogger;
import adcluster.sdk.internal.core.log.Logger;

public class LoadNativeAdIronsourceWorker extends IronSourceWorker {

    public String tag = "LoadNativeAdIronsourceWorker";

    public LoadNativeAdIronsourceWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        Logger.log("[%s == %s", taskName, adId);
        // Recorded before the id check, so an empty id still counts as a request; 3 is the leading
        // argument used by this class.
        AdEventLogger.recordRequest(3, adId, networkName, "preload");
        AdEventLogger.recordTask(taskName);
        // Null and "" both stop here, logging an error under tag instead of calling the platform.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag, "LoadNativeAdIronsourceWorker loadNativeAd id cannot be empty");
            Logger.log("[LoadNativeAdIronsourceWorker->loadNativeAd->id cannot be empty");
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadNativeAdIronsourceWorker start taskName = %s  adID = %s", taskName, adId);
                adManager.loadNativeAd(activity, adId, new AdCallback() {
                    // Every handler below ignores its event, including onAdFailedToLoad, so this
                    // class never calls updateLoadState for taskName.
                    @Override
                    public void onAdLoaded(String placementID) {
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onAdFailedToLoad(String placementID, String error) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeaveApplication() {

                    }
                });
            }
        });
    }
}
