/*
 * Drives one rewarded-video placement through the WELREVIO SDK. load and show post their SDK calls
 * to the UI thread, and the SDK then calls back into the on* methods registered in init. Readiness
 * comes from the isAdReady field when a ready delegate is set; otherwise the SDK is asked about a
 * scene derived from adManager.rewardType. isReward is the only state carried between callbacks:
 * onAdHadRewared sets it and onAdClosed reads and clears it. Show failures, load failures and
 * closes all end in loadDelay.
 */
package com.zaldenex.sgsdkcommon.ad;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;

import java.util.Date;

/**
 * Singleton that wraps the WELREVIO reward ad and receives its show callbacks. The reward flag set
 * during playback decides the outcome reported at close.
 */
public class RewardVideo extends ADBase implements IAdShowListener {
    /**
     * Set only by onAdHadRewared and cleared at the end of onAdClosed, so each playback starts
     * unrewarded.
     */
    private boolean isReward = false;

    private static class SingletonHodler {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        private static RewardVideo instance = new RewardVideo();
    }

    public static RewardVideo getInstance() { return SingletonHodler.instance; }

    public void init(String idinfo){
        super.init(ADManager.ADType.rewardVideo,idinfo);
        // Registering this object is what routes the SDK's reward callbacks to the methods below,
        // so none of them fire before init.
        WELREVIO.getInstance().setRewardAdCallback(this);
    }

    @Override
    public void load() {
        adLog("load","");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the request when an ad for the "loop" scene is already ready, so repeated
                // load calls do not reload a cached ad.
                if(isReadyForLoad()){
                    return;
                }
                // Both timestamps get the same current time in milliseconds, which getTimeLog
                // reads for the event string.
                lastTime = startTime = new Date().getTime();
                WELREVIO.getInstance().loadRewardAd(activity,adId);
                sdkCore.logEvent("RewardAD", "action,load,type," + "default" + getTimeLog());
            }
        });
    }

    public void show() {
        // Readiness is checked on the caller's thread before posting. When no ad is ready, the
        // manager gets rewardClosed(false) at once and no show is requested.
        if(!isReady(true)){
            adManager.rewardClosed(false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().showRewardAd(activity,adId);
                sdkCore.logEvent("RewardAD", "action,request,type," + adManager.rewardType + getTimeLog());
            }
        });
    }

    @Override
    public boolean isReady(boolean log) {
        String scene = "";
        boolean isAdReady;
        if(iadReadyDelegate!=null){
            isAdReady = this.isAdReady;
        }else{
            // An empty rewardType maps to the "loop" scene, the scene isReadyForLoad uses. Any
            // other type is itself the scene and is passed twice to the SDK.
            if(adManager.rewardType.compareTo("")==0){
                scene = "loop";
            }else{
                scene = adManager.rewardType;
            }
            isAdReady = WELREVIO.getInstance().isRewardAdReady(adId,scene,scene);
        }
        adLog("adisReady", "isReady=" + isAdReady+"  scene="+scene);
        if (log) {
            logEventADReady(ADManager.ADType.rewardVideo);
            if (isAdReady) {
                logEventADReadyT(ADManager.ADType.rewardVideo);
            } else {
                logEventADReadyF(ADManager.ADType.rewardVideo);
            }
        }
        return isAdReady;
    }

    public boolean isReadyForLoad() {
        String scene = "";
        boolean isAdReady;
        if(iadReadyDelegate!=null){
            isAdReady = this.isAdReady;
        }else{
            // Always checks "loop", whatever rewardType is, so load decisions do not depend on the
            // current reward type.
            scene = "loop";
            isAdReady = WELREVIO.getInstance().isRewardAdReady(adId,scene,scene);
        }
        adLog("adisReady", "isReady=" + isAdReady+"  scene="+scene);
        return isAdReady;
    }

    @Override
    public void onAdShowFailed(String s, String s1, String s2) {
        adLog("onAdShowFailed", " source=" + s1 + " reason=" + s2);
        adManager.rewardClosed(false);
        // With rewardType "coin" and reason "timeout", the param starts
        // "action,ShowFailed,type,coin,reason,timeout,unitId,", followed by the unit id and
        // getTimeLog.
        sdkCore.logEvent("RewardAD", "action,ShowFailed,type," + adManager.rewardType + ",reason," + s2 + ",unitId," + s + getTimeLog());
        loadDelay();
    }

    @Override
    public void onAdShown(String s, String s1) {
        adLog("onAdShown", " source=" + s1);
        sdkCore.logEvent("RewardAD", "action,show,type," + adManager.rewardType + ",adSource," + s1 + ",unitId," + s + getTimeLog());
        if(sdkCore.getLogEventDelegate()!=null){
            sdkCore.getLogEventDelegate().adView();
        }
    }

    @Override
    public void onAdLeftApplication(String s, String s1) {
        adLog("onAdLeftApplication", " source=" + s1);
        sdkCore.logEvent("RewardAD", "action,leftApp,type," + adManager.rewardType+ getTimeLog());
    }

    @Override
    public void onAdClosed(String s, String s1) {
        adLog("onAdClosed", " source=" + s1);
        if(isReward){
            adLog("user can getReward", "");
            // rewardClosed(true) runs before getReward, so the manager learns of the close first.
            adManager.rewardClosed(true);
            adManager.getReward();
            sdkCore.logEvent("RewardAD", "action,reward,type," + adManager.rewardType+ getTimeLog());
        }else{
            adLog("user cann't getReward", "");
            adManager.rewardClosed(false);
            sdkCore.logEvent("RewardAD", "action,close,type," + adManager.rewardType+ getTimeLog());
        }
        // Clearing here keeps the reward from one playback from counting for the next.
        isReward = false;
        loadDelay();
    }

    @Override
    public void onAdLoaded(String s, String s1) {
        adLog("onAdLoaded", " source="+s1);
        adManager.rewardedLoaded();
        sdkCore.logEvent("RewardAD", "action,Loaded,type," + adManager.rewardType+ getTimeLog());
    }

    @Override
    public void onAdLoadFailed(String s, String s1, int i, String s2) {
        adLog("onAdLoadFailed",  " source=" + s1 + " errorcode=" + i + " reason=" + s2);
        sdkCore.logEvent("RewardAD", "action,LoadFailed,code," + i + ",type," + adManager.rewardType+ getTimeLog());
        loadDelay();
    }

    @Override
    public void onAdClicked(String s, String s1) {
        adLog("onAdClicked", " source=" + s1);
        sdkCore.logEvent("RewardAD", "action,click,type," + adManager.rewardType+ getTimeLog());
        if(sdkCore.getLogEventDelegate()!=null){
            sdkCore.getLogEventDelegate().adClick();
        }
    }

    @Override
    public void onAdHadRewared(String s, String s1, String s2) {
        adLog("onAdHadRewared", " source=" + s1+" type"+s2);
        isReward = true;
    }
}
