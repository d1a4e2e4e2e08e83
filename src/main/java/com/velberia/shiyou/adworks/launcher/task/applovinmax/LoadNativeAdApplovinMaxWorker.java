/*
 * Starts a preload of a native ad through the inherited ad provider. doWork logs the preload event
 * and the task start, and returns early when the ad id is empty. Otherwise it hands a Runnable to
 * TaskExecutor, and that Runnable calls adProvider.loadNative with an AdCallback.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadNativeAdApplovinMaxWorker extends ApploveinMaxWorker {
    /**
     * Tag passed to AdEventLogger.logError when the ad id check fails.
     */
    public String logTag = "LoadNativeAdApplovinMaxWorker";

    public LoadNativeAdApplovinMaxWorker(
            String taskName,
            Activity activity,
            String adId) {
        super(taskName, activity, adId);
    }


    @Override
    public void doWork() {
        Logger.log("[%s == %s", taskName , adId);
        // Logged before the id check, so an empty id still records a preload and a task start.
        // Every event call in this class passes 3 as its first argument.
        AdEventLogger.logAdEvent(3, adId, platformName, "preload");
        AdEventLogger.logTaskStart(taskName);
        // TextUtils.isEmpty treats null and "" alike, and either one returns here before
        // TaskExecutor is reached.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(logTag, "LoadNativeAdApplovinMaxWorker loadNativeAd id cannot be empty");
            Logger.log("[LoadNativeAdApplovinMaxWorker->loadNativeAd->id cannot be empty");
            return;
        }
        // The provider call is wrapped in a Runnable, so when it runs depends on TaskExecutor
        // rather than on doWork.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadNativeAdApplovinMaxWorker start taskName = %s  adID = %s",taskName, adId);
                adProvider.loadNative(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String adId) {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(String error, String errorCode) {

                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeaveApplication() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }
        });
    }
}
