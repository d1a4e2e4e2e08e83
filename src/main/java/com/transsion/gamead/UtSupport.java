/*
 * Static entry points for a Unity-side caller into the ad SDK. Most calls are posted to the UI
 * thread through TaskExecutor.runOnUiThread and forwarded to AdHelper. The readiness checks,
 * getVersion, dpToPx, tracker and getTGBannerView run directly on the caller's thread. One banner
 * view is shared by all banner calls: configBanner or loadBanner create it on demand and
 * destroyBanner clears it. Test device ids collected by addTestDevice are handed to the builder
 * when init runs.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamead.proguard.PluginFlags;
import com.transsion.gamead.proguard.PluginInitEvent;
import com.transsion.gamead.proguard.TaskExecutor;

import java.util.ArrayList;

public class UtSupport {
    private static final String TAG = "GAD_Info";
    /**
     * The single shared banner. It is null until a config or load call creates it, and null again
     * after destroyBanner.
     */
    private static TGBannerView mTGBannerView;
    /**
     * init passes this list to the AdInitializer builder as the test device ids.
     */
    private static final ArrayList<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String testDeviceId) {
        // Null and empty ids are ignored; duplicates are kept.
        if (!TextUtils.isEmpty(testDeviceId)) {
            testDevices.add(testDeviceId);
        }
    }

    public static void closeBanner(final Activity activity) {
        // Close keeps the instance, unlike destroyBanner, so a later loadBanner reuses the same
        // view.
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                if (UtSupport.mTGBannerView != null) {
                    UtSupport.mTGBannerView.close(activity);
                }
            }
        });
    }

    /**
     * Creates the banner if needed, so layout can be configured before the first load. Each size
     * value is used only when positive; zero or negative falls back to the defaults, and a
     * non-positive margin becomes 0.
     */
    public static void configBanner(final Activity activity, final int width, final int height, final int marginStart, final int vertical, final int horizontal) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                if (UtSupport.mTGBannerView == null) {
                    UtSupport.mTGBannerView = AdHelper.newInstanceTGBannerView(activity);
                }
                // Width 0 fills the parent and height 0 wraps the content.
                if (width > 0) {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().width = width;
                } else {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (height > 0) {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().height = height;
                } else {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (marginStart > 0) {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().setMarginStart(marginStart);
                } else {
                    UtSupport.mTGBannerView.getConfigLayoutParamsInfo().setMarginStart(0);
                }
                // vertical 1 puts the banner at the top, anything else at the bottom. horizontal 1
                // adds START, 2 adds END, anything else CENTER. Example: vertical 1 and horizontal
                // 0 give TOP | CENTER, which is TOP | CENTER_HORIZONTAL because CENTER_VERTICAL's
                // bit is already part of TOP.
                int gravity = vertical == 1 ? Gravity.TOP : Gravity.BOTTOM;
                if (horizontal == 1) {
                    gravity |= Gravity.START;
                } else if (horizontal == 2) {
                    gravity |= Gravity.END;
                } else {
                    gravity |= Gravity.CENTER;
                }
                GadLogger.debug("GAD_Banner", "Config banner size, The width =" + width + ",height = " + height + ",margin start =" + marginStart);
                UtSupport.mTGBannerView.getConfigLayoutParamsInfo().gravity = gravity;
            }
        });
    }

    public static void destroyAppOpenAd() {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.destroyAppOpenAd();
            }
        });
    }

    /**
     * Clearing the field after destroy makes the next config or load call build a new banner.
     */
    public static void destroyBanner(final Activity activity) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                if (UtSupport.mTGBannerView != null) {
                    UtSupport.mTGBannerView.destroy(activity);
                    UtSupport.mTGBannerView = null;
                }
            }
        });
    }

    public static void destroyInterstitial() {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.destroyInterstitial();
            }
        });
    }

    public static void destroyReward() {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.destroyReward();
            }
        });
    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive results to
     * the nearest pixel. Example: density 2.75 and size 10 give 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Activity activity, float size) {
        return (int) ((activity.getResources().getDisplayMetrics().density * size) + 0.5f);
    }

    public static String getVersion() {
        return AdHelper.getVersionName();
    }

    /**
     * The version log runs on the caller's thread; the rest runs on the UI thread.
     * PluginFlags.fromUnity is set before AdInitializer.init, between the "pluginInitFirst" event
     * and the PluginInitEvent.
     */
    public static void init(final Activity activity, final String env, final boolean isDebuggable, final boolean totalSwitch) {
        Log.d(TAG, "Init game ad sdk from unity, the plugin version =1.1.0.0");
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                Bundle unityParam = new Bundle();
                unityParam.putString("target", "gamead");
                unityParam.putString("action", "pluginInitFirst");
                unityParam.putString("pluginVersion", "1.1.0.0");
                GameAnalytics.tracker(unityParam);
                PluginFlags.fromUnity = true;
                AdInitializer.init(new AdInitializer.Builder(activity.getApplication()).setEnv(env).setTestDeviceIds(UtSupport.testDevices).setDebuggable(isDebuggable).setTotalSwitch(totalSwitch));
                GameAnalytics.tracker(new PluginInitEvent().bundle);
            }
        });
    }

    /**
     * The readiness checks are not posted to the UI thread and answer on the caller's thread.
     */
    public static boolean isInterstitialReady() {
        return AdHelper.isInterstitialReady();
    }

    public static boolean isOpenAppAdReady() {
        return AdHelper.isOpenAppAdReady();
    }

    public static boolean isRewardReady() {
        return AdHelper.isRewardReady();
    }

    public static void loadAppOpenAd(final Context context, final OnOpenAppLoadListener adLoadListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.loadAppOpenAd(context, adLoadListener);
            }
        });
    }

    /**
     * Reuses the shared banner if one exists, and replaces its listener on each call before
     * loading.
     */
    public static void loadBanner(final Activity activity, final GameAdBannerListener adBannerListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                if (UtSupport.mTGBannerView == null) {
                    UtSupport.mTGBannerView = AdHelper.newInstanceTGBannerView(activity);
                }
                UtSupport.mTGBannerView.setListener(adBannerListener);
                UtSupport.mTGBannerView.load(activity);
            }
        });
    }

    public static void loadInterstitial(final Context context, final GameAdLoadListener adLoadListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.loadInterstitial(context, adLoadListener);
            }
        });
    }

    public static void loadReward(final Context context, final GameAdLoadListener adLoadListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.loadReward(context, adLoadListener);
            }
        });
    }

    public static void openPrivacy(final Activity activity) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.openPrivacy(activity);
            }
        });
    }

    /**
     * Does nothing when no banner exists at call time, or when a destroy has cleared it by the time
     * the task runs. 1 maps to INVISIBLE, 2 to GONE, anything else to VISIBLE.
     */
    public static void setBannerVisibility(final int visibility) {
        if (mTGBannerView != null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                public void run() {
                    if (UtSupport.mTGBannerView == null) {
                        return;
                    }
                    if (visibility == 1) {
                        UtSupport.mTGBannerView.setVisibility(View.INVISIBLE);
                    } else if (visibility == 2) {
                        UtSupport.mTGBannerView.setVisibility(View.GONE);
                    } else {
                        UtSupport.mTGBannerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public static void showAppOpenAd(final Activity activity, final OnOpenAppShowListener adShowListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.showAppOpenAd(activity, adShowListener);
            }
        });
    }

    public static void showInterstitial(final Activity activity, final GameAdShowListener adShowListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.showInterstitial(activity, adShowListener);
            }
        });
    }

    public static void showReward(final Activity activity, final GameAdRewardShowListener rewardAdShowListener) {
        TaskExecutor.runOnUiThread(new Runnable() {
            public void run() {
                AdHelper.showReward(activity, rewardAdShowListener);
            }
        });
    }

    /**
     * Forwards straight to GameAnalytics on the caller's thread.
     */
    public static void tracker(String action, String target, String extra) {
        GameAnalytics.tracker(action, target, extra);
    }

    /**
     * Same as the four-argument init with totalSwitch set to true.
     */
    public static void init(Activity activity, String env, boolean isDebug) {
        init(activity, env, isDebug, true);
    }

    /**
     * May return null when no banner has been created, or after destroyBanner has run.
     */
    public static TGBannerView getTGBannerView() {
        return mTGBannerView;
    }
}
