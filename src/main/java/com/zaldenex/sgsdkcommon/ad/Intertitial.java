/*
 * Interstitial slot: init registers this object as the SDK's interstitial callback. load asks the
 * SDK for an ad unless one is already ready for the "loop" scene. show displays the ad only when
 * isReady confirms one for the current scene. Outcomes go to ADManager: a successful load calls
 * intertitialLoaded, a close reports true, and a show that cannot happen or fails reports false.
 * Every close, show failure and load failure schedules the next load through loadDelay. Events
 * carry getTimeLog timings measured from the latest load request.
 */
package com.zaldenex.sgsdkcommon.ad;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;

import java.util.Date;

public class Intertitial  extends  ADBase implements IAdShowListener {
    private static class SingletonHodler{
        private static Intertitial instance = new Intertitial();
    }
    public static Intertitial getInstance(){  return SingletonHodler.instance;}
    public void init(String adid){
        super.init(ADManager.ADType.initertitial,adid);
        WELREVIO.getInstance().setIntersitalAdCallback(this);
    }
    public void load() {
        adLog("load","");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted work runs on the UI thread, so an ad that became ready
                // in the meantime is not requested again.
                if (isReadyForLoad() ){
                    return;
                }
                // Resets both timestamps, so this event's timings read zero and later events
                // measure from this request.
                lastTime = startTime = new Date().getTime();
                WELREVIO.getInstance().loadIntersitalAd(activity,adId);
                sdkCore.logEvent("InterstitialAD","action,load,"+"type,"+"default"+getTimeLog());
            }
        });
    }
    public void show(){

        // Logs the adready events. When no ad is ready, the game is told at once through a close
        // with isNormalClose false, with no wait for an SDK callback.
        if(!isReady(true)){
            adManager.intertitialClosed(false);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().showIntersitalAd(adId);
                sdkCore.logEvent("InterstitialAD","action,request,"+"type,"+adManager.interstitialType);
            }
        });
    }
    /**
     * Without a ready delegate, the SDK is asked about the scene set by the last showIntertitial
     * call, or "loop" when none has been set. Example: interstitialType "" checks scene "loop",
     * and "level_end" checks "level_end". With a delegate, scene stays empty in the log line.
     */
    public boolean isReady(boolean islog){
        boolean isReady = false;
        String  scene = "";
        if(iadReadyDelegate != null ){
            isReady = isAdReady;
        }else{
            if(adManager.interstitialType.compareTo("") == 0){
                scene = "loop";
            }else{
                scene = adManager.interstitialType;
            }
            isReady = WELREVIO.getInstance().isIntersitalAdReady(adId,scene,scene);
        }
        adLog("adisReady","isReady="+isReady+"  scene="+scene);
        if(islog){
            logEventADReady(ADManager.ADType.initertitial);
            if(isReady ){
                logEventADReadyT(ADManager.ADType.initertitial);
            }else{
                logEventADReadyF(ADManager.ADType.initertitial);
            }
        }
        return isReady;
    }

    /**
     * Works like isReady but always checks the "loop" scene and never logs adready events, since
     * it only decides whether load needs to request an ad.
     */
    public boolean isReadyForLoad( ){
        boolean isReady = false;
        String  scene = "";
        if(iadReadyDelegate != null ){
            isReady = isAdReady;
        }else{
            scene = "loop";
            isReady = WELREVIO.getInstance().isIntersitalAdReady(adId,"loop","loop" );
        }
        adLog("adisReady","isReady="+isReady+"  scene="+scene);
        return isReady;
    }
    //------------------------------------------delegate-------------------------------------------------------------
    @Override
    public void onAdShowFailed(String s, String s1, String s2) {
        adLog("onAdShowFailed"," source="+s1+" reason="+s2);
        // Reports the failure before scheduling a reload, so the game can resume without waiting
        // for the next ad.
        ADManager.getInstance().intertitialClosed(false);
        loadDelay();
        sdkCore.logEvent("InterstitialAD","action,ShowFailed,"+"type,"+adManager.interstitialType+",reason,"+s2+",unitId,"+s+getTimeLog());
    }

    @Override
    public void onAdShown(String s, String s1) {
        adLog("onAdShown"," source="+s1);
        sdkCore.logEvent("InterstitialAD","action,show,"+"type,"+adManager.interstitialType+",adSource,"+s1+",unitId,"+s+getTimeLog());
        if(sdkCore.getLogEventDelegate() != null){
            sdkCore.getLogEventDelegate().adView();
        }
    }

    @Override
    public void onAdLeftApplication(String s, String s1) {
        adLog("onAdLeftApplication"," source="+s1);
        sdkCore.logEvent("InterstitialAD","action,leftApp,"+"type,"+adManager.interstitialType+getTimeLog());
    }

    @Override
    public void onAdClosed(String s, String s1) {
        adLog("onAdClosed"," source="+s1  );
        // On a normal close the game is notified, then the next ad is loaded about 2000 ms later.
        adManager.intertitialClosed(true);
        sdkCore.logEvent("InterstitialAD","action,close,"+"type,"+adManager.interstitialType+getTimeLog());
        loadDelay();
    }

    @Override
    public void onAdLoaded(String s, String s1) {
        adLog("onAdLoaded"," source="+s1 );
        adManager.intertitialLoaded();
        sdkCore.logEvent("InterstitialAD","action,Loaded,"+"type,"+adManager.interstitialType+getTimeLog());
    }

    @Override
    public void onAdLoadFailed(String s, String s1, int i, String s2) {
        adLog("onAdLoadFailed"," source="+s1+" errorcode="+i+" reason="+s2);
        sdkCore.logEvent("InterstitialAD","action,LoadFailed,"+"code,"+i+",type,"+adManager.interstitialType+getTimeLog());
        loadDelay();
    }

    @Override
    public void onAdClicked(String s, String s1) {
        adLog("onAdClicked"," source="+s1);
        sdkCore.logEvent("InterstitialAD","action,click,"+"type,"+adManager.interstitialType+getTimeLog() );
        if(sdkCore.getLogEventDelegate() != null){
            sdkCore.getLogEventDelegate().adClick();
        }
    }

    @Override
    public void onAdHadRewared(String s, String s1, String s2) {
        adLog("onAdHadRewared"," source="+s1+" type"+s2  );
        sdkCore.logEvent("InterstitialAD","action,hadReward,"+"type,"+adManager.interstitialType+getTimeLog());
    }
}
