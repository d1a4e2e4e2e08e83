/*
 * Preloads a banner ad through the TopOn worker base and reports each stage to AdEventLogger with
 * ad kind 0. doWork records a request-start event and a load start mark, then rejects an empty
 * adId. Otherwise it queues loadBannerAd on TaskExecutor. The task result is set only when the
 * banner loads or fails to load.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

/**
 * The ad id, task name, activity, network name and adManager come from ToponWorker or a class
 * above it.
 */
public class LoadBannerAdToponWorker extends ToponWorker {

    /**
     * Tag used only for the empty-id error report.
     */
    public String logTag = "LoadBannerAdToponWorker";

    public LoadBannerAdToponWorker(String taskName,  Activity activity, String networkName) {
        super(taskName,activity, networkName);
    }

    //加载Banner广告
    @Override
    public void doWork() {
        Logger.d("[%s == %s",taskName,adId);
        // Ad kind 0 tags every event from this worker as a banner.
        AdEventLogger.onAdRequestStartEvent(0, adId, networkName, "preload");

        AdEventLogger.markLoadStart(taskName); //记录开始时间
        //校验ID是否存在，不存在则记录错误并返回
        if (TextUtils.isEmpty(adId)) {
            // After this early return the task gets no onTaskResult call, though its start event
            // and start mark are already recorded.
            AdEventLogger.reportError(logTag, "LoadBannerAdToponWorker loadBannerAd id cannot be empty");
            Logger.d("[LoadBannerAdToponWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // The load runs as a queued task, so doWork ends before any callback fires.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("[LoadBannerAdToponWorker start taskName = %s  adID = %s",taskName,adId);

                // Only the two load callbacks report the task result; the other callbacks log
                // their event or do nothing.
                adManager.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClicked() {
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdClicked");
                        AdEventLogger.onAdClickedEvent(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdClosed");
                        AdEventLogger.onAdClosedEvent(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode,String errorMsg) {
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdFailedToLoad->errorCode=%s",errorMsg);
                        // Both errorCode and errorMsg are forwarded before the task is marked
                        // failed.
                        AdEventLogger.onAdLoadFailedEvent(0, errorCode, errorMsg, networkName, "");
                        AdEventLogger.onTaskResult(taskName, false);
                    }

                    // Show failures, impressions and rewards are ignored for banners.
                    @Override
                    public void onAdFailedToShow(String errorMsg) {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventLogger.onAdLeaveApplicationEvent(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdOpened");
                        AdEventLogger.onAdClickedEvent(0, adId, networkName, "");
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdLoaded(String size) { //成功
                        Logger.d("[LoadBannerAdToponWorker->loadBannerAd->onAdLoaded");
                        // The size value reported by the callback is passed on with the loaded
                        // event before the task is marked successful.
                        AdEventLogger.onAdLoadedEvent(0, size, networkName, "");
                        AdEventLogger.onTaskResult(taskName, true);
                    }
                });
            }
        });
    }
}
