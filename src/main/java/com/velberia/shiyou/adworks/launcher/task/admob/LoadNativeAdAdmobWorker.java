/*
 * Starts a native ad load for an AdMob worker. execute reports the request and task start under
 * code 3, stops with an error if the ad id is empty, and otherwise runs adClient.loadNative inside
 * a Runnable given to TaskExecutor. Every method of the callback passed to that load has an empty
 * body, so after the request nothing more is reported for this task, not even a task result.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.AdEventLogger;
import adcluster.sdk.internal.core.log.Logger;

/**
 * 加载Admob广告
 */
public class LoadNativeAdAdmobWorker extends AdmobWorker {
    /**
     * Tag passed to AdEventLogger.reportError when the ad id is empty.
     */
    public String TAG = "LoadNativeAdAdmobWorker";

    public LoadNativeAdAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);

    }

    @Override
    public void execute() {
        Logger.log("[%s == %s", this.taskName, adId);

        // Both reports come before the id check, so an empty id still counts as a request and a
        // started task, followed by an error report but no task result.
        AdEventLogger.reportRequest(
                3, adId,
                platformName, "preload"
        );

        AdEventLogger.onTaskStart(this.taskName);

        if (TextUtils.isEmpty(adId)) {

            AdEventLogger.reportError(TAG, "LoadNativeAdAdmobWorker loadNativeAd id cannot be empty");
            Logger.log("[LoadNativeAdAdmobWorker->loadNativeAd->id cannot be empty");
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadNativeAdAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                 // activity and adId are the values the constructor handed to the superclass;
                 // adClient is inherited from it as well.
                 adClient.loadNative(activity, adId, new AdCallback() {
                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdLoaded(String adId) {

                    }

                    @Override
                    public void onAdFailedToLoad(String adId, String errorMessage) {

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
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdImpression() {

                    }
                });
            }
        });
    }

}
