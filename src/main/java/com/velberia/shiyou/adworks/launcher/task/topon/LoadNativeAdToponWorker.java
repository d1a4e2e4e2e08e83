/*
 * Preloads a native ad for one task. loadAd logs the request with type code 3 and the task name,
 * and returns after logging an error when adId is null or empty. Otherwise it has TaskExecutor run
 * a runnable that asks the inherited adLoader to load a native ad into adScene.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadNativeAdToponWorker extends ToponWorker {
    /**
     * Passed as the tag to AdEventLogger.logError when adId is empty.
     */
    public String tag = "LoadNativeAdToponWorker";

    public LoadNativeAdToponWorker(String taskName, Activity adScene, String adId) {
        super(taskName, adScene, adId);
    }

    @Override
    public void loadAd() {
        Logger.d("[%s == %s", taskName, adId);
        // 3 is the native ad type code
        AdEventLogger.logRequest(3, adId, adType, "preload");
        AdEventLogger.logTask(taskName);
        // The request and task are logged before this check, so a null or empty adId still counts
        // as a preload request, followed by an error and no load.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.logError(tag, "LoadNativeAdToponWorker loadNativeAd id cannot be empty");
            Logger.d("[LoadNativeAdToponWorker->loadNativeAd->id cannot be empty");
            return;
        }
        // loadAd returns at once; the call to loadNative happens only when TaskExecutor runs this
        // runnable.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Logger.d("[LoadNativeAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadNative(adScene, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded(String loadedAdId) {

                    }

                    @Override
                    public void onAdFailedToLoad(String failedAdId, String error) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeaveApplication() {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {

                    }
                });
            }
        });

    }
}
