/*
 * Loads an interstitial ad through the platform client and reports each step to AdEventLogger with
 * ad type 2. It follows the same order as the banner task: it records the request and the task,
 * drops an empty id, then submits the load to TaskExecutor. It differs in that clicks are reported
 * and impressions are ignored.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadInterstitialAdAdmobWorker extends AdmobWorker {
    /**
     * Passed to recordError as the tag when the ad id is empty.
     */
    public String logTag = "LoadInterstitialAdAdmobWorker";
    public LoadInterstitialAdAdmobWorker(String taskName,Activity activity, String adId) {
        super(taskName,activity,adId);
    }

    // 上报的第一个参数为广告类型，插屏广告为 2
    @Override
    public void doWork() {
        Logger.log("[%s == %s",taskName,adId);
        // Recorded before validation, so an empty id still shows up as one request and one task.
        AdEventLogger.recordRequest(2,adId, platformName, "preload");
        AdEventLogger.recordTask(taskName);
        // Returns for both null and an empty id, so no callback runs and no task result is
        // recorded.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.recordError(logTag, "LoadInterstitialAdAdmobWorker loadInterstitialAd id cannot be empty");
            Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->id cannot be empty");
            return;
        }
        //提交广告加载任务
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadInterstitialAdAdmobWorker start taskName = %s  adID = %s",taskName,adId);
                adClient.loadInterstitial(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdLeaveApplication");
                        AdEventLogger.recordLeave(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdClicked");
                        // Unlike the banner task, interstitial clicks are reported as events with
                        // type 2 and the field adId.
                        AdEventLogger.recordClick(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdClosed");
                        AdEventLogger.recordClose(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String adID, String errorMsg) {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdFailedToLoad->errorMsg=%s",errorMsg);
                        // Reports the adID passed in by the client rather than the field, then
                        // marks the task as failed.
                        AdEventLogger.recordFailure(2, adID, errorMsg, platformName, "");
                        // Only the load callbacks set the task result; open, close, leave and
                        // click events do not change it.
                        AdEventLogger.recordTaskResult(taskName,false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {}

                    @Override
                    public void onAdLoaded(String adID) {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdLoaded");
                        AdEventLogger.recordLoad(2, adID, platformName, "");
                        // A successful load marks the task as succeeded; showing the ad happens
                        // elsewhere.
                        AdEventLogger.recordTaskResult(taskName,true);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdOpened");
                        AdEventLogger.recordOpen(2, adId, platformName, "");
                    }

                    @Override
                    public void onAdImpression() {}

                    @Override
                    public void onUserEarnedReward() {}
                });
            }
        });
    }
}
