/*
 * Stand-in for the game-ad API (com.transsion.gamead), an ad service that is not served: every ad
 * loads at once, a loaded ad shows at once and is then used up, a reward is earned before its ad
 * closes, and a show with nothing loaded fails. Listeners hear of it on the main looper.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.impl.TGBannerView;

public class AdHelper {
    private static boolean interstitialReady = false;
    private static boolean rewardReady = false;
    private static boolean appOpenAdReady = false;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static TGBannerView newInstanceTGBannerView(Activity activity) {
        return new TGBannerView(activity);
    }

    public static void loadInterstitial(Activity activity, GameAdLoadListener listener) {
        post(() -> {
            interstitialReady = true;
            listener.onAdLoaded();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(Activity activity, GameAdShowListener listener) {
        post(() -> {
            if (!interstitialReady) {
                listener.onShowFailed(1, "no ad loaded");
                return;
            }
            interstitialReady = false;
            listener.onShow();
            listener.onAdImpression();
            listener.onClose();
        });
    }

    public static void loadReward(Activity activity, GameAdLoadListener listener) {
        post(() -> {
            rewardReady = true;
            listener.onAdLoaded();
        });
    }

    public static boolean isRewardReady() {
        return rewardReady;
    }

    public static void showReward(Activity activity, GameAdRewardShowListener listener) {
        post(() -> {
            if (!rewardReady) {
                listener.onShowFailed(1, "no ad loaded");
                return;
            }
            rewardReady = false;
            listener.onShow();
            listener.onAdImpression();
            listener.onUserEarnedReward(new GameRewardItem("reward", 1));
            listener.onClose();
        });
    }

    public static void loadAppOpenAd(Activity activity, OnOpenAppLoadListener listener) {
        post(() -> {
            appOpenAdReady = true;
            listener.onAdLoaded();
        });
    }

    public static boolean isOpenAppAdReady() {
        return appOpenAdReady;
    }

    public static void showAppOpenAd(Activity activity, OnOpenAppShowListener listener) {
        post(() -> {
            if (!appOpenAdReady) {
                listener.onAdError(1, "no ad loaded");
                return;
            }
            appOpenAdReady = false;
            listener.onAdShowed();
            listener.onAdDismissed();
        });
    }

    public static void destroyAppOpenAd() {
        appOpenAdReady = false;
    }
}
