/*
 * Single entry point for the three ad slots: callers init each slot with an ad id, then load it,
 * query whether it is ready and show it. The load, show and ready calls do nothing or return false
 * while their slot is null. The scene given to a show is stored in interstitialType or rewardType,
 * so slots can tag their events and the close and reward callbacks can report it back. Slot
 * callbacks such as rewardedLoaded, intertitialClosed and getReward forward to the registered
 * IADDelegate and do nothing until registeIadClient has run. The sunit methods call the WELREVIO
 * SDK directly.
 */
package com.zaldenex.sgsdkcommon.ad;

import android.widget.RelativeLayout;

import com.welrevio.client.api.WELREVIO;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.IADDelegate;
import com.zaldenex.sgsdkcommon.delegate.IADReadyDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADManager {

    enum ADType {banner,initertitial,rewardVideo }

    private Banner banner = null ;
    private Intertitial intertitial = null;

    private RewardVideo rewardVideo = null;

    /**
     * Game-side listener for loaded, closed and reward events; null until registeIadClient runs.
     */
    private IADDelegate iadDelegate = null;
    /**
     * Scene of the latest show request, or "loop" when an empty scene was given. Slots read it
     * when logging, and the close and reward callbacks read it too.
     */
    public String rewardType = "";
    public String interstitialType = "";

    /**
     * Delay in milliseconds that ADBase.loadDelay waits before each load.
     */
    private final int delayLoadeTime = 2000;



    private ADManager(){
    }

    public static ADManager getInstance(){return SingletonHolder.instance;}

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder{
        private static ADManager instance = new ADManager();
    }

    public void registeIadClient(IADDelegate delegate){
        iadDelegate = delegate;
    }

    /**
     * Each call replaces any previous slot with a new object; this manager keeps no reference to
     * the old one.
     */
    public void initBanner(String adid , RelativeLayout rw){
        banner = new Banner();
        banner.init(adid,rw);
    }
    public void initIntertitial(String adid ){
        intertitial = new Intertitial();
        intertitial.init(adid);
    }

    public void initRewardVideo(String adid){
        rewardVideo = new RewardVideo();
        rewardVideo.init(adid);
    }

    public void loadBanner(){
        if(banner != null){
            banner.loadDelay();
        }
    }

    public void loadIntertitial(){
        if(intertitial != null){
            intertitial.loadDelay();
        }
    }
    public void loadRewardVideo(){
        if( rewardVideo != null ){
            rewardVideo.loadDelay();
        }
    }

    /**
     * Schedules loads for every initialised slot; each load runs about 2000 ms later on its own
     * timer thread.
     */
    public void load(){
        this.loadBanner();
        this.loadIntertitial();
        this.loadRewardVideo();
    }


    public void hideBanner(){
        if(banner != null){
            banner.hide();
        }
    }

    public void showBanner(){
        if(banner != null){
            banner.show();
        }
    }
    /**
     * scene must be non-null, since compareTo is called on it. The type is stored before the null
     * check, so it changes even when no slot exists. A true result means a show was attempted, not
     * that an ad appeared; Intertitial.show reports a false close when no ad is ready.
     */
    public boolean showIntertitial(String scene){
        if(scene.compareTo("") == 0 ){
            interstitialType = "loop";
        }else{
            interstitialType = scene;
        }
        if(intertitial != null){
            intertitial.show();
            return true;
        }
        return false;
    }
    public boolean showRewardVideo(String scene){
        if(scene.compareTo("") == 0 ){
            rewardType = "loop";
        }else{
            rewardType = scene;
        }
        if(rewardVideo != null){
            rewardVideo.show();
            return true;
        }
        return false;
    }

    /**
     * These ready queries pass true, so each call also logs adready events.
     */
    public boolean isBannerReady(){
        if(banner != null){
            return banner.isReady(true);
        }
        return false;
    }
    public boolean isIntertitialReady(){
        if(intertitial != null){
            return intertitial.isReady(true);
        }
        return false;
    }

    public boolean isRewardVideoReady(){
        if(rewardVideo != null){
            return  rewardVideo.isReady(true);
        }
        return false;
    }



    /**
     * Reports the scene saved by the latest showRewardVideo call.
     */
    public void rewardClosed(boolean isNormalClose){
        if(iadDelegate != null){
            iadDelegate.rewardVideoClosed(rewardType,isNormalClose);
        }
    }

    public void intertitialClosed(boolean isNormalClose){
        if(iadDelegate != null){
            iadDelegate.interstitialClosed(interstitialType,isNormalClose);
        }
    }

    public void rewardedLoaded(){
        if(iadDelegate != null){
            LogUtils.Log("admanager rewardedLoaded");
            iadDelegate.rewardedLoaded();
        }
    }
    public void intertitialLoaded(){
        if(iadDelegate != null){
            LogUtils.Log("admanager intertitialLoaded");
            iadDelegate.intertitialLoaded();
        }
    }

    public  void getReward(){
        if(iadDelegate != null){
            iadDelegate.getRewarded(rewardType);
        }
    }

    public void bannerLoaded(){
        if(iadDelegate != null){
            iadDelegate.bannerLoaded();
        }
    }

    /**
     * Runs only in sunit mode. It sends {"scene": clickLocation, "supprtal": [adList...]}. If a put
     * fails, the error is printed and the partial object is still sent.
     */
    public void sunitShowRewardedBageviewReport(String clickLocation,ArrayList<String> adList){
        if(SDKCore.getInstance().isSunit() == false ) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("scene",clickLocation);
            object.put("supprtal",new JSONArray(adList));
        }catch (Exception e){
            e.printStackTrace();
        }
        WELREVIO.getInstance().callSGMethod("showRewardedBadgeView",object.toString(),null,null);
    }

    /**
     * Passes the scene as both scene arguments of the SDK call and logs none of the adready events
     * that isReady logs.
     */
    public boolean intertitialIsReadyForSunit(String scene){
        if(intertitial == null)  return false;
        boolean  bv = WELREVIO.getInstance().isIntersitalAdReady(intertitial.adId,scene,scene);
        LogUtils.Log("sunit intertitial scene="+scene+" isReady="+bv);
        return bv;
    }

    public boolean rewardVideoIsReadyForSunit(String scene){
        if(rewardVideo == null)  return false;
        boolean  bv = WELREVIO.getInstance().isRewardAdReady(rewardVideo.adId,scene,scene);
        LogUtils.Log("sunit reward scene="+scene + " isReady="+bv);
        return bv;
    }

    public Banner getBanner(){
        return banner;
    }
    public ADBase  getIntertitial(){
        return intertitial;
    }
    public ADBase getRewardVideo(){
        return rewardVideo;
    }

    public int getDelayLoadeTime(){
        return this.delayLoadeTime;
    }

    /**
     * Requires initIntertitial to have run first, because intertitial is used here without a null
     * check.
     */
    public void intertitialRegisterDelegate(IADReadyDelegate delegate){
        intertitial.registeReadyDelegate(delegate);
    }

    public void rewardVideoRegisterDelegate(IADReadyDelegate delegate){
        rewardVideo.registeReadyDelegate(delegate);
    }
}
