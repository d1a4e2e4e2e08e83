/*
 * Loads a banner ad through the platform client and reports each step to AdEventLogger with ad
 * type 0. doWork records the request and the task first, stops early if the ad id is empty, and
 * otherwise submits the load to TaskExecutor. The outcome is recorded only in the AdCallback
 * methods, where a load or a load failure also sets the task result.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

public class LoadBannerAdmobWorker extends AdmobWorker {
    /**
     * Used as the tag for recordError when the ad id is empty.
     */
    public String logTag = "LoadBannerAdmobWorker";
    public LoadBannerAdmobWorker(String name,Activity activity, String adId) {
        super(name,activity,adId);
    }

    // 上报的第一个参数为广告类型，横幅广告为 0
    @Override
    public void doWork() {
        Logger.log("[%s == %s",taskName,adId);
        // The request and the task are recorded before the id check, so a call with an empty id
        // still counts as a request and a task.
        AdEventLogger.recordRequest(0,adId, platformName, "preload");
        AdEventLogger.recordTask(taskName);
        // TextUtils.isEmpty is true for both null and "", and either case skips the load without
        // recording any task result.
        if (TextUtils.isEmpty(adId)) {
            AdEventLogger.recordError(logTag, "LoadBannerAdmobWorker loadBannerAd id cannot be empty");
            Logger.log("[LoadBannerAdmobWorker->loadBannerAd->id cannot be empty");
            return;
        }

        //提交广告加载任务
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("[LoadBannerAdmobWorker start taskName = %s  adID =%s",taskName,adId);
                adClient.loadBanner(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLeaveApplication() {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventLogger.recordLeave(0, adId, platformName, "");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdClosed");
                        AdEventLogger.recordClose(0, adId, platformName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String adID, String errorMsg) {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdFailedToLoad->errorMsg=%s",errorMsg);
                        // Uses adID from the callback argument rather than the adId field, so the
                        // reported id is whatever the client passes back.
                        AdEventLogger.recordFailure(0, adID, errorMsg, platformName, "");
                        // recordTaskResult is called only here and in onAdLoaded, so the task
                        // result depends solely on the load outcome.
                        AdEventLogger.recordTaskResult(taskName,false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {}

                    @Override
                    public void onAdLoaded(String adID) {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdLoaded");
                        AdEventLogger.recordLoad(0, adID, platformName, "");
                        AdEventLogger.recordTaskResult(taskName,true);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdOpened");
                        AdEventLogger.recordOpen(0, adId, platformName, "");
                    }

                    @Override
                    public void onAdImpression() {
                        Logger.log("[LoadBannerAdmobWorker->loadBannerAd->onAdImpression");
                    }

                    @Override
                    public void onUserEarnedReward() {}
                });
            }
        });
    }
}
