/*
 * Manages one app-open splash ad. The constructor builds the ad and registers for both
 * per-activity and process lifecycle callbacks. fetchAd starts a load unless a fresh ad is ready
 * or a load is already running. showAd places the ad in a full-screen container over the current
 * activity. Activity callbacks keep currentActivity pointing at the host; the process ON_START
 * event records the foreground time and tries a show; the dismiss callback removes the container,
 * restores the orientation and fetches the next ad.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.logging.AdEventHandler;
import com.transsion.gamead.logging.GadLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
  private ATSplashAd splashAd = null;
  /**
   * Wall-clock time in ms of the last successful load; it stays 0 until then, which makes
   * isAdValid false because the age is then far above four hours.
   */
  private long lastLoadTime = 0;
  /**
   * Seconds after the last foreground start during which a freshly loaded ad is shown at once; 0
   * turns this off, and it is reset to 0 after such a show.
   */
  int pendingShowDelay = 0;
  long lastStartTime = 0;
  /**
   * Set when a load is requested and cleared by either load callback, so overlapping fetchAd calls
   * start only one load.
   */
  boolean loading = false;
  private Activity currentActivity;
  AdEventHandler adConfig;
  AdLoadListener listener;
  private Application application;
  /**
   * Static, so it is shared by every instance; onAdShow sets it and onAdDismiss clears it, and
   * while it is set showAd falls back to a fetch instead of showing.
   */
  private static boolean adShowing = false;
  /**
   * The container of the show under way and the orientation its activity requested before it;
   * onAdDismiss removes the one and restores the other.
   */
  private FrameLayout adContainer;
  private int orientationBeforeShow;

  public AppOpenManager(String adId, AdEventHandler adConfig) {
    this.adConfig = adConfig;
    this.application = AdInitializer.getInstance().application;
    // Registering here keeps currentActivity current before any fetchAd call supplies an activity.
    application.registerActivityLifecycleCallbacks(this);
    GadLog.info("GAD_Open", "Create topon open ad, the ad unit = " + adId);
    splashAd = new ATSplashAd(application, adId, new ATSplashAdListener() {
      @Override
      public void onAdLoaded(boolean isTimeout) {
        loading = false;
        lastLoadTime = new Date().getTime();
        GadLog.info("GAD_Open", "Loaded open ad by TopOn.");
        AppOpenManager.this.adConfig.loadResult(true).track();
        if (AppOpenManager.this.listener != null) {
          AppOpenManager.this.listener.onAdLoaded();
        }

        // show right away if the app came to the foreground within the pending delay
        final long now = System.currentTimeMillis();
        // Example: with pendingShowDelay 3 and a load finishing 2000 ms after the last ON_START,
        // 2000 < 3000, so the ad is shown now; with the default 0 the test fails and nothing is
        // shown.
        if (now - lastStartTime < pendingShowDelay * 1000L) {
          GadLog.info("GAD_Open", "Show open ad now by TopOn.");
          showAd();
          pendingShowDelay = 0;
        }
      }

      @Override
      public void onNoAdError(AdError adError) {
        GadLog.error("GAD_Open", "Load top on ad error, the code = " + adError.getCode() + ",message = " + adError.getDesc());
        loading = false;
        AppOpenManager.this.adConfig.loadResult(false).track();
        if (AppOpenManager.this.listener != null) {
          // The SDK reports its error code as a string; it is parsed to the int the listener
          // takes.
          int resultCode = Integer.parseInt(adError.getCode());
          AppOpenManager.this.listener.onAdFailedToLoad(resultCode,
              adError.getDesc());
        }
      }

      @Override
      public void onAdShow(ATAdInfo atAdInfo) {
        GadLog.info("GAD_Open", "Show open ad by TopOn.");
        adShowing = true;
        AppOpenManager.this.adConfig.showResult(true).track();
      }

      @Override
      public void onAdClick(ATAdInfo atAdInfo) {
        GadLog.info("GAD_Open", "Click open ad by TopOn.");
        AppOpenManager.this.adConfig.click().track();
      }

      @Override
      public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        GadLog.info("GAD_Open", "Close open ad by TopOn.");
        adShowing = false;
        // Only a show started by showAd sets adContainer; the orientation is restored on the
        // activity that held the container, which may no longer be currentActivity.
        if (adContainer != null) {
          ((ViewGroup) adContainer.getParent()).removeView(adContainer);
          ((Activity) adContainer.getContext()).setRequestedOrientation(orientationBeforeShow);
          adContainer = null;
        }
        // Preloads the next ad right after the dismiss so a later foreground start can show it.
        fetchAd(currentActivity);
        AppOpenManager.this.adConfig.close().track();
      }

      @Override
      public void onAdLoadTimeout() {
        GadLog.warn("GAD_Open", "Load open ad time out by TopOn.");
      }
    }, 5000, "{\"unit_id\":1333299,\"nw_firm_id\":2,\"adapter_class\":\"com.anythink.network.admob.AdmobATSplashAdapter\",\"content\":\"{\\\"orientation\\\":\\\"1\\\",\\\"unit_id\\\":\\\"ca-app-pub-3940256099942544\\\\\\/1033173712\\\",\\\"app_id\\\":\\\"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX\\\"}\"}");
    ATSplashAd.entryAdScenario(adId, "");
    // Observing the process lifecycle makes onStart fire when the app as a whole comes to the
    // foreground, not on each activity start.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /**
   * The argument replaces the stored host only when non-null, so callers can pass null to keep the
   * current one.
   */
  public void fetchAd(Activity activity) {
    if (activity != null) {
      this.currentActivity = activity;
    }
    if (isAdValid()) {
      GadLog.warn("GAD_Open", "Have unused ad, no need to fetch another open ad by TopOn.");
      return;
    }

    if (!loading) {
      GadLog.info("GAD_Open", "Call load open ad by TopOn.");
      loading = true;
      splashAd.loadAd();
    }
  }

  public boolean isAdValid() {
    // Valid means the SDK holds a ready ad and that ad was loaded less than four hours ago.
    boolean result = splashAd != null && splashAd.isAdReady() && wasLoadTimeLessThanNHoursAgo();
    return result;
  }

  private boolean wasLoadTimeLessThanNHoursAgo() {
    long dateDifference = (new Date()).getTime() - this.lastLoadTime;
    long numMilliSecondsPerHour = 3600000;
    // 4 × 3,600,000 = 14,400,000 ms; an ad loaded 14,400,001 ms ago fails this test, so fetchAd
    // loads a new one.
    return (dateDifference < (numMilliSecondsPerHour * 4)); // a loaded ad is treated as expired after 4 hours
  }

  public void showAd() {
    // Returns without fetching when open ads are turned off or no host is known, for example after
    // a com.google activity started.
    if (!AdInitializer.getInstance().openAdEnabled) return;
    if (this.currentActivity == null) return;
    if (!adShowing && isAdValid() && this.currentActivity!=null) {
      GadLog.info("GAD_Open", "Prepare to show open ad.");
      // Adding views and changing the requested orientation are done on the UI thread.
      this.currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          FrameLayout adContainerView = new FrameLayout(AppOpenManager.this.currentActivity);
          ViewGroup.LayoutParams adLayout = new ViewGroup.LayoutParams(-1, -1);
          AppOpenManager.this.currentActivity.addContentView(adContainerView, adLayout);
          adContainer = adContainerView;
          // Saved before the lock below so onAdDismiss can put the activity back as it was.
          orientationBeforeShow = AppOpenManager.this.currentActivity.getRequestedOrientation();
          int orientation = AppOpenManager.this.currentActivity.getResources()
              .getConfiguration().orientation;
          // Locks the sensor variant of the current orientation for the show, until the dismiss.
          // An undefined orientation is treated as portrait.
          if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppOpenManager.this.currentActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Each branch records the full display size in pixels; only the locked orientation
            // differs between them.
            adLayout.width = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().widthPixels;
            adLayout.height = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().heightPixels;
          } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppOpenManager.this.currentActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            adLayout.width = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().widthPixels;
            adLayout.height = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().heightPixels;
          } else {
            AppOpenManager.this.currentActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            adLayout.width = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().widthPixels;
            adLayout.height = AppOpenManager.this.currentActivity.getResources().getDisplayMetrics().heightPixels;
          }
          // The size goes to the SDK as local extras under key_width and key_height before show is
          // called.
          Map<String, Object> customLocalExtra = new HashMap<>();
          customLocalExtra.put("key_width", adLayout.width);
          customLocalExtra.put("key_height", adLayout.height);
          AppOpenManager.this.splashAd.setLocalExtra(customLocalExtra);
          GadLog.info("GAD_Open", "Call show open ad by TopOn.");
          AppOpenManager.this.splashAd.show(AppOpenManager.this.currentActivity, adContainerView);
        }
      });
    } else {
      // When an ad is showing or none is valid, this falls back to a fetch, which itself does
      // nothing if a fresh ad exists or a load is running.
      fetchAd(this.currentActivity);
      GadLog.info("GAD_Open", "Can not show ad, fetch by TopOn.");
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Activities from com.google packages are not used to host the ad.
    String name = activity.getClass().getName();
    if (!name.startsWith("com.google")) {
      currentActivity = activity;
    } else {
      // With no host, showAd returns at once until a non-Google activity starts or resumes.
      currentActivity = null;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // Activities from com.google packages are not used to host the ad.
    String name = activity.getClass().getName();
    if (!name.startsWith("com.google")) {
      currentActivity = activity;
    } else {
      currentActivity = null;
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // onAdLoaded compares against this time, so an ad that finishes loading soon after
    // foregrounding can still be shown.
    lastStartTime = System.currentTimeMillis();
    showAd();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Any destroyed activity clears the host, even while another one is on screen; the next start
    // or resume sets it again.
    currentActivity = null;
  }
}
