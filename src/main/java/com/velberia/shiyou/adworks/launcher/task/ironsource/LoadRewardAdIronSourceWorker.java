/*
 * Preloads a rewarded ad through the IronSource worker base and reports each stage to
 * AdEventLogger with ad kind 1. doWork records a request-start event and a load start mark under
 * taskName, then stops if adId is empty. Otherwise it hands the loadRewardAd call to TaskExecutor
 * and returns at once. The task's outcome comes later, and only from the load callbacks: true when
 * the ad loads, false when loading fails.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.util.thread.TaskExecutor;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

/**
 * taskName, activity, networkName, adId and adManager are not declared here, so they are inherited
 * from IronSourceWorker or a class above it.
 */
public class LoadRewardAdIronSourceWorker extends IronSourceWorker {

    /**
     * Source tag passed to AdEventLogger.reportError when adId is empty; it is public and not
     * final, so other code can replace it.
     */
    public String logTag = "LoadRewardAdIronSourceWorker";

    public LoadRewardAdIronSourceWorker(String taskName,  Activity activity, String networkName) {
        super(taskName,activity, networkName);
    }

    //加载奖励广告
    @Override
    public void doWork() {
        Logger.d("[%s == %s",taskName,adId);
        // The first argument 1 marks a rewarded ad in every event this worker sends, where the
        // banner worker uses 0; "preload" labels this request.
        AdEventLogger.onAdRequestStartEvent(1, adId, networkName, "preload");

        AdEventLogger.markLoadStart(taskName); //记录开始时间
        //校验ID是否存在，不存在则记录错误并返回
        if (TextUtils.isEmpty(adId)) {
            // This check runs after the start event and start mark, so an empty id still leaves
            // both recorded, while onTaskResult is never called for the task.
            AdEventLogger.reportError(logTag, "LoadRewardAdIronSourceWorker loadRewardAd id cannot be empty");
            Logger.d("[LoadRewardAdIronSourceWorker->loadRewardAd->id cannot be empty");
            return;
        }
        // doWork returns before the load starts; results arrive only through the callback below.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("[LoadRewardAdIronSourceWorker start taskName = %s  adID = %s",taskName,adId);

                // Each callback reads adId, networkName and taskName from the worker; only
                // onAdFailedToLoad and onAdLoaded finish the task, and the rest only log and
                // forward their event.
                adManager.loadRewardAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClicked() {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClicked");
                        AdEventLogger.onAdClickedEvent(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClosed");
                        AdEventLogger.onAdClosedEvent(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String ironSourceType,String errorMsg) {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToLoad->errorMsg=%s",errorMsg);
                        // Only errorMsg is forwarded as the reason; ironSourceType is not used
                        // here.
                        AdEventLogger.onAdLoadFailedEvent(1, adId, errorMsg, networkName, "");
                        AdEventLogger.onTaskResult(taskName, false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToShow->errorMsg=%s",errorMsg);
                        // Appending "" turns a null errorMsg into the string "null" before it is
                        // logged.
                        AdEventLogger.onAdShowFailedEvent(1, adId, errorMsg+"", networkName, "");
                    }

                    // Impressions are neither logged nor reported.
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLeaveApplication");
                        AdEventLogger.onAdLeaveApplicationEvent(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdOpened");
                        AdEventLogger.onAdOpenedEvent(1, adId, networkName, "");
                    }

                    @Override
                    public void onUserEarnedReward() {
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onUserEarnedReward");
                        AdEventLogger.onUserEarnedRewardEvent(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdLoaded(String ironSourceType) { //成功
                        Logger.d("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLoaded");
                        AdEventLogger.onAdLoadedEvent(1, ironSourceType, networkName, "");
                        // Marks the task successful; this and onAdFailedToLoad are the only places
                        // this worker sets a task result.
                        AdEventLogger.onTaskResult(taskName,true);
                    }
                });
            }
        });
    }
}
