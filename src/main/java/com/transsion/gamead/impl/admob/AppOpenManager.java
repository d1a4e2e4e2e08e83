package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.logging.AdEventHandler;
import com.transsion.gamead.logging.GadLog;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Date;

/**
 * Management of AppOpen ad.
 *
 * 1. Auto show ad when the app's returns from the background.
 * 2. Will cache AppOpen, will reuse it.<br/>
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd appOpenAd = null;

    /**
     * Static, so it is shared by every instance. It is set only when the ads SDK confirms the ad
     * is on screen and cleared on dismiss, which blocks a second show while one is visible.
     */
    private static boolean isShowingAd = false;

    /**
     * Keep the time when ad loaded.
     */
    private long loadTimeMillis = 0;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private Application application;
    AdLoadListener adListener;
    AdEventHandler adEventReporter;
    private String adUnitId;
    /**
     * Window after the last process start in which a freshly loaded ad is shown at once. 0 means a
     * finished load never shows by itself.
     */
    int showDelaySeconds = 0;
    long lastStartMillis = 0;
    /**
     * Allows only one request at a time. It is cleared only by the load callbacks.
     */
    boolean isLoading = false;

    /**
     * Constructor
     * @param adUnitId  the ad unit id.
     */
    public AppOpenManager(String adUnitId, AdEventHandler adEventReporter){
        this.adEventReporter = adEventReporter;
        this.adUnitId = adUnitId;
        application = AdInitializer.getInstance().application;
        application.registerActivityLifecycleCallbacks(this);
        //To listen the lifecycle of the application's process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Load the app open ad.
     * @param activity  activity kept as the current activity to show the ad in.
     */
    public void loadAd(Activity activity){
        // The activity is stored even when no request follows, so a later show uses it.
        this.currentActivity = activity;
        if (isAdAvailable()) {
            return;
        }

        if(isLoading)
            return;

        isLoading = true;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        GadLog.info("GAD_Open", "App open ad is loaded.");
                        isLoading = false;
                        appOpenAd = ad;
                        loadTimeMillis = (new Date()).getTime();

                        GameSDKUtils.LOG.debug("AppOpen AD onAdLoaded.");

                        adEventReporter.load(true).track();

                        if(adListener != null) {
                            adListener.onAdLoaded();
                        }

                        //show
                        long now = System.currentTimeMillis();
                        // Example: showDelaySeconds 5, lastStartMillis 10000, now 13000 gives 3000
                        // < 5000, so the ad is shown. The value is then reset to 0 so later loads
                        // do not show again.
                        if(now - lastStartMillis < showDelaySeconds * 1000L){
                            GadLog.info("GAD_Open", "Show open ad now.");
                            showAdIfAvailable();
                            showDelaySeconds = 0;
                        }
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        GadLog.error("GAD_Open", "AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());

                        GameSDKUtils.LOG.info("AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());

                        isLoading = false;
                        adEventReporter.load(false).track();
                        // Handle the error.
                        if(adListener != null) {
                            adListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }
                };
        AdRequest request = new AdRequest.Builder().build();

        GadLog.debug("GAD_Open", "Request load open ad , the ad unit = " + adUnitId);

        try {
            // Portrait orientation is always requested. Exceptions and errors thrown synchronously
            // by load are logged and swallowed, and clear isLoading so a later fetch can load again.
            AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            GadLog.info("GAD_Open", "Call request open loaded.");
        }catch (Exception e){
            isLoading = false;
            GadLog.error("GAD_Open", "Can not show app open ad.");
            GadLog.error("GAD_Open", "Exception message = " + e.getMessage());
        } catch (Error error) {
            isLoading = false;
            GadLog.error("GAD_Open", "Error message" + error.getMessage());
        }

    }

    /**
     * Check if an ad is loaded and was loaded less than 4 hours ago.
     *
     * @return true if the ad is valid.
     */
    public boolean isAdAvailable() {
        // 4 * 3600000 = 14400000 ms, which is 4 hours. With no ad cached the result is false
        // whatever loadTimeMillis holds.
        return appOpenAd != null && (new Date().getTime() - this.loadTimeMillis < 4 * 3600000);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        AdInitializer initializer = AdInitializer.getInstance();
        // When the feature is disabled, this returns before any show and before any load.
        if(!initializer.appOpenEnabled)
            return;

        // Null after any activity is destroyed, or while a com.google activity is started or
        // resumed. In that case nothing is shown or loaded.
        if(currentActivity == null)
            return;

        GadLog.info("GAD_Open", "Will show open ad.");

        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        /**
                         * Called when the ad failed to show the full screen content.
                         *
                         * @param adError the error from admob.
                         */
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            GadLog.info("GAD_Open", "Fail to show open ad by admob, the code = " + adError.getCode()
                                        + ",the message = " + adError.getMessage());

                            // On failure the ad stays cached and isShowingAd stays false, so the
                            // next start can try it again.
                            adEventReporter.show(false).track();
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            GadLog.info("GAD_Open", "Open ad was show by admob.");
                            // Set here rather than at show(), so a failed show never leaves the
                            // flag stuck.
                            isShowingAd = true;

                            adEventReporter.show(true).track();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            GadLog.info("GAD_Open", "On open ad dismiss.");
                            // An ad is used once. It is dropped on dismiss and a replacement is
                            // requested right away, so the next start finds a fresh one.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd(currentActivity);

                            adEventReporter.close().track();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            GadLog.info("GAD_Open", "Open ad click");
                            adEventReporter.click().track();
                        }

                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        }else {
            Log.d("AppOpenManager", "Can not show ad.");
            GadLog.info("GAD_Open", "Fetch open ad.");
            // Reached when an ad is already showing or none is valid. loadAd returns early if an
            // ad is still valid or a request is in flight.
            loadAd(currentActivity);
        }
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for any destroyed activity, not only the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // An ad is never hosted by an activity from a com.google package. currentActivity is
        // nulled instead, which stops showAdIfAvailable.
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        }else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        }else{
            currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    /** LifecycleObserver methods. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // show the ad when an app entering the foreground from the background.
        GadLog.info("GAD_Open", "onStart");
        // Recorded before showing. onAdLoaded compares against this time to decide whether a late
        // load still shows.
        lastStartMillis = System.currentTimeMillis();
        showAdIfAvailable();
    }
}
