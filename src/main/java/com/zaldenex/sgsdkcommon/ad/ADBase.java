/*
 * Shared state and helpers for one ad slot. ADManager's init methods create each subclass and call
 * init to record its type and id and to take the activity from SDKCore; loadDelay then schedules
 * the subclass's load. Subclasses report SDK callbacks through adLog and the logEvent helpers.
 * getTimeLog turns the startTime and lastTime fields into elapsed-time pairs for event strings.
 * When a ready delegate is registered, readiness checks read the isAdReady flag instead of asking
 * the ad SDK.
 */
package com.zaldenex.sgsdkcommon.ad;

import android.app.Activity;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.IADReadyDelegate;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ADBase {
    protected IADReadyDelegate iadReadyDelegate = null;
    protected boolean isAdReady = false;
    protected ADManager adManager = null;
    protected SDKCore sdkCore = null;
    protected ADManager.ADType type ;
    protected String adId ;
    protected Activity activity ;
    protected String adName ; //adname set for log.
    /**
     * Millisecond timestamps: startTime marks the load request and lastTime the previous timed
     * event. getTimeLog and subclass load code update them.
     */
    protected long lastTime = 0;
    protected long startTime = 0;



    /**
     * Returns the time since startTime and since the previous call, then moves lastTime to now, so
     * each call measures from the one before it. Example: startTime 1000, lastTime 1500 and now
     * 2300 give ",eventtargettime,1300,timediff,800", and lastTime becomes 2300.
     */
    protected String getTimeLog(){
        long previousTime = this.lastTime;
        long currentTime = new Date().getTime();
        this.lastTime = currentTime;
        long targetTimeDiffer =currentTime - startTime ;
        long registDiffer = currentTime - previousTime;


        return   ",eventtargettime,"+targetTimeDiffer+",timediff,"+registDiffer;
    }

    /**
     * Must run after SDKCore holds its activity, because activity is read once here and used by
     * every later load and show. adName stays null for any type other than the three handled.
     */
    public void init(ADManager.ADType type,String adId){
        this.adId = adId;
        this.type = type;
        adManager = ADManager.getInstance();
        sdkCore = SDKCore.getInstance();
        activity = sdkCore.getActivity();
        if(type == ADManager.ADType.banner){
            adName = "banner";
        }else if (type == ADManager.ADType.initertitial){
            adName = "initertitial";
        }else if (type == ADManager.ADType.rewardVideo){
            adName = "rewardVideo";
        }
    }

    /**
     * Maps a type to the event name passed to logEvent; a type outside the switch yields the empty
     * string.
     */
    private String getEventName(ADManager.ADType type){
        String name = "";
        switch (type){
            case banner:
                name = "BannerAD";
                break;
            case initertitial:
                name = "InterstitialAD";
                break;
            case  rewardVideo:
                name = "RewardAD";
                break;
            default:
                break;
        }
        return  name;
    }



    public void registeReadyDelegate(IADReadyDelegate delegate){
        iadReadyDelegate = delegate;
    }

    abstract public void load();
    abstract public boolean isReady(boolean islog);

    /**
     * Each call makes a new Timer that runs load() once after adManager's delay of 2000 ms, then
     * ends its thread. load() therefore runs on the timer thread, so subclasses post their SDK
     * work to the activity.
     */
    protected void loadDelay(){
        adLog("loadDelay","");
        Timer timer = new Timer();
        TimerTask task =new TimerTask() {
            @Override
            public void run() {
                load();
                timer.cancel();
            }
        };
        timer.schedule(task,adManager.getDelayLoadeTime());
    }


    public void adLog(String action,String content){
        LogUtils.Log(this.adName + " adid="+this.adId+" "+ action +" content="+content);
    }

    /**
     * True once a ready delegate has been registered.
     */
    public boolean isNeedSelfCheck(){
        return iadReadyDelegate != null;
    }

    protected void logEventADReady(ADManager.ADType type){
        sdkCore.logEvent(getEventName(type),"action,adready");
    }

    protected void logEventADReadyT(ADManager.ADType type){
        sdkCore.logEvent(getEventName(type),"action,adreadyt" );
    }
    protected void logEventADReadyF(ADManager.ADType type){
        sdkCore.logEvent(getEventName(type),"action,adreadyf" );
    }
}
