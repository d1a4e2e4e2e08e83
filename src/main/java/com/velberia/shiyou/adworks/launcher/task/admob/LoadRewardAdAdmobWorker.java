/*
 * Starts a rewarded ad load for an AdMob worker and reports how it ends. execute reports the
 * request and task start under code 1, stops with an error if the ad id is empty, and otherwise
 * runs adClient.loadReward inside a Runnable given to TaskExecutor. Only the loaded and
 * failed-to-load callbacks act: each reports the outcome under the same code 1 and closes the task
 * through reportTaskResult with true or false.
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
public class LoadRewardAdAdmobWorker extends AdmobWorker {
    /**
     * Tag for the empty-id error report.
     */
    public String TAG = "LoadRewardAdAdmobWorker";

    public LoadRewardAdAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);

    }

    @Override
    public void execute() {
        Logger.log("[%s == %s", this.taskName, adId);

        // This runs before the empty-id check, so even a rejected task is counted as requested and
        // started; that path ends with reportError and never calls reportTaskResult.
        AdEventLogger.reportRequest(
                1, adId,
                platformName, "preload"
        );

        AdEventLogger.onTaskStart(this.taskName);

        if (TextUtils.isEmpty(adId)) {

            AdEventLogger.reportError(TAG, "LoadRewardAdAdmobWorker loadRewardAd id cannot be empty");
            Logger.log("[LoadRewardAdAdmobWorker->loadRewardAd->id cannot be empty");
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadRewardAdAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                 adClient.loadReward(activity, adId, new AdCallback() {
                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdLoaded(String adId) {
                        Logger.log("[LoadRewardAdAdmobWorker->loadRewardAd->onAdLoaded");

                        // The adId in this report is the callback's parameter, which shadows the
                        // worker's field.
                        AdEventLogger.reportLoaded(
                                1, adId,
                                platformName, "");

                        AdEventLogger.reportTaskResult(taskName, true);

                    }

                    @Override
                    public void onAdFailedToLoad(String adId, String errorMessage) {
                        Logger.log("[LoadRewardAdAdmobWorker->loadRewardAd->onAdFailedToLoad->errorMsg=%s", errorMessage);

                        AdEventLogger.reportLoadFailed(
                                1, adId,
                                errorMessage, platformName, "");
                        // Only this callback and onAdLoaded call reportTaskResult, with false here
                        // for a failed load.
                        AdEventLogger.reportTaskResult(taskName, false);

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
