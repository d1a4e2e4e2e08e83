/*
 * Loads and shows Yandex full-screen interstitials through the shared interstitial base class.
 * initInterstitial creates one loader whose listener stores the loaded ad; onInterstitialStartLoad
 * waits for SDK initialization and asks that loader for an ad; onInterstitialShow attaches the
 * event listener and shows the stored ad. isLoaded reflects whether an ad is stored, and destroyAd
 * cancels loading and clears both loader and ad.
 */
package com.tornetra.yandex.executer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.yandex.check.ExistsCheck;
import com.transsion.core.CoreUtil;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class YandexInterstitial extends BaseInterstitial {
    private final String TAG = "YandexInterstitial";
    /**
     * Set by the loader's onAdLoaded callback and cleared by destroyAd; isLoaded depends only on
     * this field.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created once in initInterstitial with the application context from CoreUtil, not the
     * activity.
     */
    private InterstitialAdLoader mInterstitialAdLoader;

    public YandexInterstitial(Context context, Network network) {
        super(context, network);
    }

    /**
     * Loading is cancelled and listeners detached before the fields are nulled, so no late SDK
     * callback reaches this executor.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();

        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.cancelLoading();
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    protected void initInterstitial() {
        // Guarded so repeated init calls keep the same loader and listener.
        if (mInterstitialAdLoader == null) {
            mInterstitialAdLoader = new InterstitialAdLoader(CoreUtil.getContext());
            mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    AdLogUtil.Log().d(TAG, "banner onAdLoaded" + getLogString());
                    adLoaded();
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    AdLogUtil.Log().d(TAG, "yandex interstitial onAdFailedToLoad" + getLogString() + "----->> error info:" + (adRequestError == null ? "" : adRequestError.toString()));
                    // A null error maps to ERROR_SHOW_EXCEPTION; otherwise the SDK code and
                    // description are used.
                    adFailedToLoad(
                            adRequestError == null ?
                                    TAdErrorCode.ERROR_SHOW_EXCEPTION :
                                    new TAdErrorCode(adRequestError.getCode(), adRequestError.getDescription()));
                }
            });
        }
    }


    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // Both a loaded ad and an activity are required; without either the show fails through
        // onAdShowError with ERROR_SHOW_EXCEPTION.
        if (mInterstitialAd != null && activity != null) {
            // The event listener is attached only at show time, so SDK events before a show have
            // nowhere to go.
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    AdLogUtil.Log().d(TAG, "Interstitial is onAdImpression" + getLogString());
                    // onAdShown, not onAdImpression, is what counts as the framework impression.
                    adImpression(null);
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    if (adError != null) {
                        AdLogUtil.Log().w(TAG, "ad show failed, error :" + adError + getLogString());
                    }
                    // A null error maps to ERROR_SHOW_EXCEPTION; any other show failure uses the
                    // fixed code 50001 with the SDK's description.
                    onAdShowError(
                            adError == null ?
                                    TAdErrorCode.ERROR_SHOW_EXCEPTION :
                                    new TAdErrorCode(50001, adError.getDescription()));
                }

                @Override
                public void onAdDismissed() {
                    AdLogUtil.Log().d(TAG, "Interstitial is Closed" + getLogString());
                    adClosed();
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().d(TAG, "Interstitial is clicked" + getLogString());
                    adClicked(null);
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    // Only logged; the impression was already reported from onAdShown.
                    AdLogUtil.Log().d(TAG, "Interstitial is onAdImpression" + (impressionData == null ? "" : impressionData.getRawData()) + getLogString());
                }
            });
            mInterstitialAd.show(activity);

        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }

    }

    @Override
    protected void onInterstitialStartLoad() {
        // Needs initInterstitial to have run and a network with a code seat id; otherwise the load
        // fails at once with ERROR_AD_REQUEST_FAILED.
        if (mInterstitialAdLoader != null && mNetwork != null) {
            // Nothing is loaded once a destroy has cleared the loader.
            ExistsCheck.initYandex(() -> {
                // Rechecked inside the callback because a destroy may clear the loader while
                // initialization is still pending.
                if (mInterstitialAdLoader != null) {
                    mInterstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(mNetwork.getCodeSeatId()).build());
                }
            });
        } else {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
        }
    }
}
