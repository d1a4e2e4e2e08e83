/*
 * Routes ad loading, showing and lifecycle calls to one of several adapters, chosen by the
 * platform name that initThirdAdPlatform sets. Each adapter callback is wrapped so that the event
 * is logged through AdEventLogger before it is passed on to the caller's IAdLoadListener. The
 * static platforms map is filled once, when the class loads, and currentPlatform looks up the
 * adapter again on every call, so changing platformName redirects all later calls. The show
 * methods gate display with per-ad-type counts and timestamps kept in AdShowRecorder, checked
 * against limits from AdConfig. The context field is assigned only in initThirdAdPlatform, so
 * until that runs the show methods hand a null context to AdShowRecorder.
 */
package com.velberia.shiyou.adworks.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velberia.shiyou.adworks.IAdLoadListener;

import java.util.HashMap;
import java.util.Map;

import adcluster.sdk.internal.core.defaults.DefaultAdapter;
import adcluster.sdk.internal.core.AdCallback;
import adcluster.sdk.internal.core.AdProvider;
import adcluster.sdk.internal.core.AdPlatform;
import adcluster.sdk.internal.core.platforms.IronSourceAdapter;
import adcluster.sdk.internal.core.platforms.AdmobAdapter;
import adcluster.sdk.internal.core.platforms.TopOnAdapter;
import adcluster.sdk.internal.core.platforms.AppLovinAdapter;
import adcluster.sdk.internal.core.record.AdShowRecorder;
import adcluster.sdk.internal.core.session.AdSessionManager;
import adcluster.sdk.internal.core.listener.AdListenerRegistry;
import adcluster.sdk.internal.core.config.AdConfig;
import adcluster.sdk.internal.core.log.Logger;
import adcluster.sdk.internal.core.log.AdEventLogger;

/**
 * A single shared delegate, reached through getInstance, that forwards every AdProvider call to
 * the adapter registered under platformName.
 */
public class AdClusterDelegate implements AdProvider {
    /**
     * Assigned lazily by getInstance; the field is public and static, so outside code can also
     * read or replace it.
     */
    public static AdClusterDelegate instance;
    /**
     * Stays ADMOB until initThirdAdPlatform runs, so calls made before init go to the AdmobAdapter
     * entry.
     */
    public String platformName = ADMOB;
    /**
     * These method-name strings are passed only as the first argument to AdEventLogger.logError,
     * when a load method rejects an empty id.
     */
    public String rewardLoadMethod = "loadRewardAd";
    public String bannerLoadMethod = "loadBannerAd";
    public String interstitialLoadMethod = "loadInterstitialAd";
    public String nativeLoadMethod = "loadNativeAd";
    public String registerListenerMethod = "registerListener";
    /**
     * Holds the application context obtained in initThirdAdPlatform; it is passed to every
     * AdShowRecorder.getInstance call.
     */
    public Context context;

    public static final String TOPON = "topon";

    public static final String IRONSOURCE = "ironsource";
    public static final String APPLOVIN_MAX = "applovinmax";
    public static final String ADMOB = "admob";
    /**
     * The fallback key is the simple class name, which holds uppercase letters and so differs from
     * each lowercase platform key below.
     */
    public static final String DEFAULT_KEY = DefaultAdapter.class.getSimpleName();

    /**
     * Keys must match exactly and are case-sensitive, so a name such as "AdMob" finds no entry and
     * falls back to the default adapter.
     */
    public static Map<String, AdPlatform> platforms = new HashMap<>();

    static {
        // One adapter object per platform exists for the whole process, so switching platformName
        // later reuses these same instances.
        platforms.put(DEFAULT_KEY, new DefaultAdapter());
        platforms.put(ADMOB,new AdmobAdapter());
        platforms.put(IRONSOURCE,new IronSourceAdapter());
        platforms.put(APPLOVIN_MAX,new AppLovinAdapter());
        platforms.put(TOPON,new TopOnAdapter());
    }

    private void recordShowTime(String adType){
        // Marks the start of a counting window for the type with the current wall-clock time in
        // milliseconds.
        AdShowRecorder.getInstance(context).saveShowTime(System.currentTimeMillis(),adType);
    }

    private void recordShowNum(String adType){
        // Writes the absolute count 1; addShowCount also passes a full total, so saveShowNum
        // stores a value rather than adding to one.
        AdShowRecorder.getInstance(context).saveShowNum(adType,1);
    }


    private int getShowNum(String adType){
        return AdShowRecorder.getInstance(context).getShowCount(adType);
    }

    // An ad may show if none was shown yet, the interval has passed, or the show limit is not reached.
    private boolean canShowAd(String adType){
        // Example with an interval of 60000 ms and a limit of 3: if the window began 30 s ago and
        // the count is 2, the interval check fails but 2 < 3 allows the ad; with a count of 3 it
        // is refused.
        if(AdShowRecorder.getInstance(context).getShowCount(adType) > 0){
            if(isConformTimeInterval(adType)){
                return true;
            }else {
                return isConformShowNum(adType);
            }
        }else {
            return true;
        }
    }

    /**
     * An empty or null name selects the default adapter, and so does a name missing from the map,
     * as in getPlatform.
     */
    private AdPlatform findPlatform(@NonNull String platform) {
        return TextUtils.isEmpty(platform) ? platforms.get(DEFAULT_KEY) : getPlatform(platform);
    }

    private boolean isConformTimeInterval(String adType){
        long lastTime = AdShowRecorder.getInstance(context).getShowTime(adType);
        long currentTime = System.currentTimeMillis();
        // The interval is compared directly against a difference of System.currentTimeMillis
        // values, so AdConfig must supply it in milliseconds.
        long interValTime = AdConfig.getInstance().getIntervalTime(adType);
        Logger.log("[show ad->isConformTimeInterval->currentTime = %s ->lastTime = %s",currentTime+"",lastTime+"");
        // Example: last time 1,000,000, current time 1,045,000 and interval 60,000 give 45,000,
        // which is below 60,000, so this returns false.
        return (currentTime - lastTime) >= interValTime;
    }

    // Starts a new counting window when none exists or the interval has passed; otherwise increments the count.
    private void recordShowAdByAdType(String adType){
        // Any one of these three conditions starts a fresh window; the count check also covers a
        // type that has never been recorded.
        if(AdShowRecorder.getInstance(context).getShowTime(adType) == 1000L
                || AdShowRecorder.getInstance(context).getShowCount(adType) == 0
                || isConformTimeInterval(adType)){
            Logger.log("[show ad->recordShowAdByAdType->init show time and num");
            recordShowTime(adType);
            recordShowNum(adType);
        }else {
            addShowCount(adType);
        }
    }

    /**
     * The limit is strict: with a maximum of 3, counts 0, 1 and 2 pass and 3 fails.
     */
    private boolean isConformShowNum(String adType){
        int showMaxNum = AdConfig.getInstance().getMaxShowNum(adType);
        int currentShowNum = getShowNum(adType);
        Logger.log("[show ad->isConformShowNum->currentShowNum = %d ->showMaxNum = %d" ,currentShowNum,showMaxNum);
        return currentShowNum < showMaxNum;
    }


    @Override
    public boolean isAdReady(Activity activity, String id, String placement) {
        Logger.log("[%s isAdReady->%s", platformName, id);
        // Readiness is asked of the current adapter by id alone; placement is used only for the
        // logged event.
        boolean isReady = currentPlatform().isReady(activity, id);
        AdEventLogger.logReady(isReady,id,placement);
        return isReady;
    }


    @Override
    public void loadBannerAd(Activity activity, final String id, final IAdLoadListener adListener, final String placement) {
        // An empty or null id returns after logging, and adListener is never called, so the caller
        // gets no failure callback.
        if (TextUtils.isEmpty(id)) {
            AdEventLogger.logError(bannerLoadMethod, "AdClusterDelegate loadBannerAd id cannot be empty");
            Logger.log("[AdClusterDelegate->loadBannerAd->id cannot be empty");
            return;
        }
        Logger.log("[%s->loadBannerAd->%s->%s", platformName, id, adListener);
        // Every banner event in this method is logged with type code 0. The request is logged
        // before the adapter call starts.
        AdEventLogger.logRequest(0, id, platformName, placement);
        // The callback reads platformName through the outer instance when each event fires, so a
        // platform switch in between changes the name that is logged.
        currentPlatform().loadBanner(activity, id, new AdCallback() {
            @Override
            public void onAdClicked() {
                AdEventLogger.logClick(0, id, platformName, placement);
                // A null adListener is allowed; the event is still logged and only the forwarding
                // is skipped.
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventLogger.logClose(0, id, platformName, placement);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdLeaveApplication() {
                // For banners the leave-application event is logged but not forwarded to the
                // listener.
                AdEventLogger.logLeave(0, id, platformName, placement);
            }

            @Override
            public void onAdOpened() {
                AdEventLogger.logOpen(0, id, platformName, placement);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onUserEarnedReward() {
            }

            @Override
            public void onAdLoaded(String platformId) {
                // Load success logs the platformId reported by the adapter, while the other events
                // log the requested id.
                AdEventLogger.logLoadSuccess(0, platformId, platformName, placement);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String code, String msg) {
                AdEventLogger.logLoadFail(0, code, msg, platformName, placement);
                if (adListener != null) {
                    // Only msg reaches the listener; the error code goes to the logger alone.
                    adListener.onAdFailedToLoad(msg);
                }
            }

            @Override
            public void onAdFailedToShow(String code) {

            }

        });
    }

    @Override
    public void loadInterstitialAd(Activity activity, final String id, final IAdLoadListener adListener, final String placement) {
        if (TextUtils.isEmpty(id)) {
            AdEventLogger.logError(interstitialLoadMethod,"AdClusterDelegate loadInterstitialAd id cannot be empty");
            Logger.log("[AdClusterDelegate->loadInterstitialAd->id cannot be empty");
            return;
        }
        Logger.log("[%s->loadInterstitialAd->%s->%s", platformName, id, adListener);
        // Interstitial events use type code 2 throughout this method.
        AdEventLogger.logRequest(2,id,platformName,placement);
        currentPlatform().loadInterstitial(activity, id, new AdCallback() {
            @Override
            public void onAdLoaded(String platformId) {
                AdEventLogger.logLoadSuccess(2,platformId,platformName,placement);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String code, String msg) {
                AdEventLogger.logLoadFail(2,code,msg,platformName,placement);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(msg);
                }
            }

            @Override
            public void onAdClosed() {
                AdEventLogger.logClose(2,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                AdEventLogger.logOpen(2,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onAdClicked() {
                AdEventLogger.logClick(2,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onAdLeaveApplication() {
                AdEventLogger.logLeave(2,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdLeaveApplication();
                }
            }

            @Override
            public void onUserEarnedReward() {

            }

            @Override
            public void onAdFailedToShow(String code) {
                // Concatenating with an empty string turns a null code into the text "null"
                // instead of throwing.
                AdEventLogger.logShowFail(2,id,""+code,platformName,placement);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(String.valueOf(code));
                }
            }
        });
    }

    @Override
    public void loadNativeAd(Activity activity, final String id, final IAdLoadListener adListener, final String placement) {
        if (TextUtils.isEmpty(id)) {
            AdEventLogger.logError(nativeLoadMethod,"AdClusterDelegate loadNativeAd id cannot be empty");
            Logger.log("[AdClusterDelegate->loadNativeAd->id cannot be empty");
            return;
        }
        Logger.log("[%s->loadNativeAd->%s->%s", platformName, id, adListener);
        // Native events use type code 3 throughout this method.
        AdEventLogger.logRequest(3,id,platformName,placement);
        currentPlatform().loadNative(activity, id, new AdCallback() {
            @Override
            public void onAdClicked() {
                AdEventLogger.logClick(3,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                AdEventLogger.logOpen(3,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventLogger.logClose(3,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdLeaveApplication() {
                // As with banners, the native leave-application event is logged only and not
                // forwarded.
                AdEventLogger.logLeave(3,id,platformName,placement);
            }

            @Override
            public void onAdOpened() {
                AdEventLogger.logClick(3,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onUserEarnedReward() {

            }

            @Override
            public void onAdFailedToLoad(String code, String msg) {
                AdEventLogger.logLoadFail(3,code,msg,platformName,placement);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(msg);
                }
            }

            @Override
            public void onAdLoaded(String platformId) {
                AdEventLogger.logLoadSuccess(3,platformId,platformName,placement);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToShow(String code) {

            }
        });
    }

    @Override
    public void loadRewardAd(Activity activity, final String id, final IAdLoadListener adListener, final String placement) {
        if (TextUtils.isEmpty(id)) {
            AdEventLogger.logError(rewardLoadMethod,"AdClusterDelegate loadRewardAd id cannot be empty");
            Logger.log("[AdClusterDelegate->loadRewardAd->id cannot be empty");
            return;
        }
        Logger.log("[%s->loadRewardAd->%s->%s", platformName, id, adListener);
        // Reward events use type code 1 throughout this method.
        AdEventLogger.logRequest(1,id,platformName,placement);
        currentPlatform().loadReward(activity, id, new AdCallback() {
            @Override
            public void onAdLoaded(String platformId) {
                AdEventLogger.logLoadSuccess(1,platformId,platformName,placement);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String code, String msg) {
                AdEventLogger.logLoadFail(1,code,msg,platformName,placement);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(msg);
                }
            }

            @Override
            public void onAdClicked() {
                AdEventLogger.logClick(1,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventLogger.logClose(1,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                AdEventLogger.logOpen(1,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication() {
                AdEventLogger.logLeave(1,id,platformName,placement);
                if (adListener != null) {
                    adListener.onAdLeaveApplication();
                }
            }

            @Override
            public void onUserEarnedReward() {
                // Among the load methods, only the reward load logs and forwards
                // onUserEarnedReward; the other three leave it empty.
                AdEventLogger.logReward(1,id,platformName,placement);
                if (adListener != null) {
                    adListener.onUserEarnedReward();
                }
            }

            @Override
            public void onAdFailedToShow(String code) {
                AdEventLogger.logShowFail(1,id,""+code,platformName,placement);
                if (adListener != null) {
                    // A show failure is forwarded to onAdFailedToShow with the raw code, which may
                    // be null.
                    adListener.onAdFailedToShow(code);
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.log("[%s->onDestroy", platformName);
        currentPlatform().onDestroy(activity);
        // The session is cleared after the adapter has handled destroy, so the adapter still sees
        // the session during its own teardown.
        AdSessionManager.getInstance().clearSession();
    }

    @Override
    public void onPause(Activity activity) {
        Logger.log("[%s->onPause", platformName);
        currentPlatform().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("[%s->onResume", platformName);
        currentPlatform().onResume(activity);
    }

    @Override
    public void registerListenerByAdType(final String adType, final IAdLoadListener adListener,final String placement) {
        Logger.log("[%s registerListenerById->%s", platformName, adType);
        currentPlatform().registerListener(adType, new AdCallback() {
            // The numeric type code is resolved once, when the callback is built, and reused for
            // every event of this registration.
            public int adTypeCode = AdConfig.getAdType(adType);

            @Override
            public void onAdLoaded(String platId) {
                // On each successful load the entry for adType is removed and then added again; on
                // failure it is only removed, so after a failed load the registry has no entry for
                // that type.
                AdListenerRegistry.getInstance().removeListener(adType);
                AdListenerRegistry.getInstance().addListener(adType);
                // Registered callbacks are not tied to one ad unit, so their events log an empty
                // string in place of an id.
                AdEventLogger.logLoadSuccess(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String code, String msg) {
                AdEventLogger.logLoadFail(adTypeCode,code,msg,platformName,placement);
                AdListenerRegistry.getInstance().removeListener(adType);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(msg);
                }
            }

            @Override
            public void onAdClicked() {
                AdEventLogger.logClick(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                AdEventLogger.logOpen(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventLogger.logClose(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                AdEventLogger.logOpen(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication() {
                AdEventLogger.logLeave(adTypeCode,"",platformName,placement);
                if (adListener != null) {
                    adListener.onAdLeaveApplication();
                }
            }

            @Override
            public void onUserEarnedReward() {
                AdEventLogger.logReward(1,"",platformName,placement);
                if (adListener != null) {
                    adListener.onUserEarnedReward();
                }
            }

            @Override
            public void onAdFailedToShow(String code) {
                AdEventLogger.logShowFail(adTypeCode,"",""+code,platformName,placement);
                if (adListener != null) {
                    adListener.onAdFailedToShow(code);
                }
            }
        });
    }

    @Override
    public void showBannerAd(Activity activity, int position, ViewGroup viewGroup,String placement) {
        Logger.log("[%s->showBannerAd->%s->%d", platformName, "banner", position);
        // When canShowAd refuses, nothing is logged, the adapter is not called and no listener
        // callback fires.
        if(canShowAd("banner")){
            AdEventLogger.logShow(0,"",platformName,placement);
            currentPlatform().showBanner(activity, position, viewGroup);
            // The show is recorded once the adapter call returns, so the stored count includes
            // this show whatever the adapter did with it.
            recordShowAdByAdType("banner");
        }
    }

    @Override
    public void showInterstitialAd(Activity activity,String placement) {
        Logger.log("[%s->showInterstitialAd", platformName);
        if(canShowAd("interstitial")){
            AdEventLogger.logShow(2,"",platformName,placement);
            currentPlatform().showInterstitial(activity);
            recordShowAdByAdType("interstitial");
        }
    }

    @Override
    public void showNativeAd(Activity activity, ViewGroup viewGroup,String placement) {
        Logger.log("[%s->showNativeAd->%s", platformName, "native");
        if(canShowAd("native")){
            AdEventLogger.logShow(3,"",platformName,placement);
            currentPlatform().showNative(activity, viewGroup);
            recordShowAdByAdType("native");
        }
    }

    @Override
    public void showRewardAd(Activity activity,String placement) {
        Logger.log("[%s->showRewardAd->%s", platformName, "reward");
        if(canShowAd("reward")){
            AdEventLogger.logShow(1,"",platformName,placement);
            currentPlatform().showReward(activity);
            recordShowAdByAdType("reward");
        }
    }

    public AdPlatform getPlatform(String platform) {
        // The map is read twice; a null or unknown name returns the default adapter, so callers
        // always get an adapter back as long as the default entry exists.
        return platforms.get(platform) != null ? platforms.get(platform) : platforms.get(DEFAULT_KEY);
    }


    /**
     * Lazy creation with a check both outside and inside the lock, so the lock is taken only while
     * instance is still null.
     */
    public static AdClusterDelegate getInstance() {
        if (instance == null) {
            synchronized (AdClusterDelegate.class) {
                if (instance == null) {
                    instance = new AdClusterDelegate();
                }
            }
        }
        return instance;
    }

    private AdPlatform currentPlatform() {
        // The adapter is looked up again on every call rather than cached, so a new platformName
        // takes effect at once.
        return findPlatform(platformName);
    }

    @Override
    public void initThirdAdPlatform(Activity activity, String platform, String paramsJson) {
        Logger.log("[%s->initThirdAdPlatform %s", platform, paramsJson);
        // The name is set before init is called, so init goes to the adapter of the newly chosen
        // platform.
        platformName = platform;
        // The application context is kept rather than the Activity, so the stored reference does
        // not hold the Activity.
        context = activity.getApplicationContext();
        currentPlatform().init(activity, paramsJson);
    }


    private void addShowCount(String adType){
        if(AdShowRecorder.getInstance(context).getShowCount(adType) > 0){
            // The store is read once for the check and again for the total. Example: a stored
            // count of 2 becomes 3 and is written back.
            int currentShowNum = AdShowRecorder.getInstance(context).getShowCount(adType) + 1;
            Logger.log("[show ad->addShowNumByAdType->adType -> %s ->currentShowNum = %d " ,adType ,currentShowNum);
            AdShowRecorder.getInstance(context).saveShowNum(adType,currentShowNum);
        }else {
          // A count of 0 is not incremented but reset through recordShowNum, which writes 1
          // without touching the window time.
          recordShowNum(adType);
        }
    }

}
