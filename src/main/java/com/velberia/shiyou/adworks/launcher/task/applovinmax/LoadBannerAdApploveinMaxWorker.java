/*
 * Loads an AppLovin MAX banner and reports its lifecycle events. execute reports the request and
 * task start under code 0, stops with an error if the ad id is empty, then runs
 * adProvider.loadBannerAd inside a Runnable given to TaskExecutor. The load callback ends the task
 * through reportTaskResult on load or failure, and also reports clicks, closes, opens and leaving
 * the app; failure to show, rewards and impressions have empty bodies.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.AdEventLogger;
import adcluster.sdk.internal.core.log.Logger;

/**
 * 加载Banner广告
 */
public class LoadBannerAdApploveinMaxWorker extends ApploveinMaxWorker {
    /**
     * Tag for the empty-id error report.
     */
    public String TAG = "LoadBannerAdApploveinMaxWorker";

    public LoadBannerAdApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);

    }

    @Override
    public void execute() {
        Logger.log("[%s == %s", this.taskName, adId);

        // Reported before the id check, so an empty id still counts as a request and a started
        // task, but then gets only an error report and no task result.
        AdEventLogger.reportRequest(
                0, adId,
                platformName, "preload"
        );

        AdEventLogger.onTaskStart(this.taskName);

        if (TextUtils.isEmpty(adId)) {

            AdEventLogger.reportError(TAG, "LoadBannerAdApploveinMaxWorker loadBannerAd id cannot be empty");
            Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->id cannot be empty");
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadBannerAdApploveinMaxWorker start taskName = %s  adID = %s", taskName, adId);
                // adProvider is the platform looked up under "applovinmax" when the worker was
                // built.
                adProvider.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdFailedToLoad(String adId, String errorMessage) {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdFailedToLoad->errorCode=%s", errorMessage);

                        // Here adId is the callback's parameter, which shadows the field; the
                        // click, close, leave and open reports below have no such parameter and
                        // use the worker's own adId.
                        AdEventLogger.reportLoadFailed(
                                0, adId,
                                errorMessage, platformName, "");
                        AdEventLogger.reportTaskResult(taskName, false);

                    }

                    @Override
                    public void onAdLoaded(String adId) {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdLoaded");

                        AdEventLogger.reportLoaded(
                                0, adId,
                                platformName, "");

                        // Only this callback and onAdFailedToLoad call reportTaskResult, with true
                        // here.
                        AdEventLogger.reportTaskResult(taskName, true);
                    }

                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdClicked");

                        // Interaction events use the same code 0 as the load events but never
                        // touch the task result.
                        AdEventLogger.reportClicked(
                                0, adId,
                                platformName, "");

                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdClosed");

                        AdEventLogger.reportClosed(
                                0, adId,
                                platformName, "");

                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdLeaveApplication");

                        AdEventLogger.reportLeaveApplication(
                                0, adId,
                                platformName, "");

                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdOpened");

                        AdEventLogger.reportClicked(
                                0, adId,
                                platformName, "");

                    }

                    @Override
                    public void onAdImpression() {

                    }
                });
            }
        });
    }

}
