/*
 * Banner slot: init inflates a layout into the caller's RelativeLayout and registers this object
 * as the SDK's banner callback. After that, load, show and hide post their SDK calls to the UI
 * thread. The bannerIsShow flag records whether the game wants the banner visible, so a banner
 * that finishes loading is shown again at once. Load and show failures schedule another load
 * through loadDelay, which gives a retry about every 2000 ms while failures continue.
 */
package com.zaldenex.sgsdkcommon.ad;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;
import com.zaldenex.sgsdkcommon.R;

public class Banner extends  ADBase implements IAdShowListener {
    private View bannerView;
    private static LayoutInflater inflater;
    private static FrameLayout bannerContainer;
    /**
     * Set by show and cleared by hide; onAdLoaded reads it.
     */
    private boolean bannerIsShow = false;

    private static class SingletonHodler{
        private static  Banner instance = new Banner();
    }

    public static Banner getInstance(){ return SingletonHodler.instance; }

    /**
     * The layout is added so it fills the parent, and its bannerContainer is the view the SDK
     * draws into on show.
     */
    public void init(String adid , RelativeLayout rw){
        super.init(ADManager.ADType.banner,adid);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        inflater = LayoutInflater.from(activity);
        bannerView = inflater.inflate(R.layout.activity_banner,null);//最外层view
        bannerContainer = bannerView.findViewById(R.id.bannerContainer);//广告容器
        rw.addView(bannerView,params) ;
        bannerView.setVisibility(View.VISIBLE);
        WELREVIO.getInstance().setBannerAdCallback(this);
    }

    @Override
    public void load() {
        adLog("load","");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().loadBannerAd(activity,adId);
                sdkCore.logEvent("BannerAD","action,load,"+"type,default");
            }
        });
    }

    /**
     * The flag is set and the show event logged on the calling thread at once, while the view and
     * SDK calls run later on the UI thread.
     */
    public void show(){
        adLog("show", "");
        bannerIsShow = true;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setVisibility(View.VISIBLE);
                WELREVIO.getInstance().showBannerAd(activity,adId,Gravity.BOTTOM,bannerContainer);
            }
        });
        sdkCore.logEvent("BannerAD","action,show,type,default" );
    }
    public void hide(){
        adLog("hide","");
        bannerIsShow = false;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setVisibility(View.GONE);
                WELREVIO.getInstance().hideBanner(activity,adId);
            }
        });
        sdkCore.logEvent("BannerAD","action,hide,type,default" );
    }

    /**
     * With a ready delegate, the cached isAdReady flag gives the answer; otherwise the SDK is
     * asked about this ad id. When islog is true, an adready event is logged, then adreadyt or
     * adreadyf for the result.
     */
    public boolean isReady(boolean islog){
        boolean isReady = false;
        if(iadReadyDelegate != null ){
            isReady = isAdReady;
        }else{
            isReady = WELREVIO.getInstance().isBannerAdReady(adId);
        }
        if(islog){
            logEventADReady(ADManager.ADType.banner);
            if(isReady){
                logEventADReadyT(ADManager.ADType.banner);
            }else{
                logEventADReadyF(ADManager.ADType.banner);
            }
        }
        return isReady;
    }

    //---------------------------------------------delegate-------------------------------------------------------------
    @Override
    public void onAdShowFailed(String s, String s1, String s2) {
        adLog("onAdShowFailed","source="+s1+" reason="+s2);
        sdkCore.logEvent("BannerAD","action,ShowFailed,reason="+s2+",unitId="+s);
        // A failed show schedules a fresh load about 2000 ms later.
        loadDelay();
    }

    @Override
    public void onAdShown(String s, String s1) {
        adLog("onAdShown","source="+s1   );
        sdkCore.logEvent("BannerAD","action,show,adSource,"+s1+",unitId,"+s);
    }

    @Override
    public void onAdLeftApplication(String s, String s1) {
        adLog("onAdLeftApplication","source="+s1   );
        sdkCore.logEvent("BannerAD","action,leftApp");
      }

    @Override
    public void onAdClosed(String s, String s1) {
        adLog("onAdClosed","source="+s1  );
        sdkCore.logEvent("BannerAD","action,close");
    }

    @Override
    public void onAdLoaded(String s, String s1) {
        adLog("onAdLoaded","source="+s1  );
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Shows the banner again after a reload when the game last asked for it to be shown, for
        // example after a failed show triggered loadDelay.
        if(bannerIsShow){
            show();
        }
        adManager.bannerLoaded();
        sdkCore.logEvent("BannerAD","action,Loaded");
    }

    @Override
    public void onAdLoadFailed(String s, String s1, int i, String s2) {
        adLog("onAdLoadFailed","errorcode="+i+" error"+s2);
        sdkCore.logEvent("BannerAD","action,LoadFailed,code,"+i );
        // Load failures also schedule another load, so retries go on until a load succeeds.
        loadDelay();
    }

    @Override
    public void onAdClicked(String s, String s1) {
        adLog("onAdClicked","source="+s1  );
        sdkCore.logEvent("BannerAD","action,click,type,default" );
    }

    @Override
    public void onAdHadRewared(String s, String s1, String s2) {
        adLog("onAdHadRewared","source="+s1  );
     }
}
