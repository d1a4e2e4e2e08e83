/*
 * Loads and shows an AppLovin interstitial for one network slot. initInterstitial starts SDK
 * initialization and builds the dialog with its display, click and playback listeners.
 * onInterstitialStartLoad fetches an ad for the zone, parking the request in waitingForLoad until
 * the init callback replays it. The fetched ad is held in loadedAd and rendered by the dialog when
 * onInterstitialShow runs, and isLoaded needs both to be present.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AppLovinInterstitial extends BaseInterstitial {

    private AppLovinSdk sdk;
    private boolean sdkInitialized = false;
    private boolean waitingForLoad = false;

    /**
     * Created once per init; destroyAd drops it, which makes isLoaded false and makes later shows
     * fail.
     */
    private AppLovinInterstitialAdDialog adDialog;
    private AppLovinAd loadedAd;

    public AppLovinInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clearing the dialog, not loadedAd, is what makes isLoaded report false after
        // destruction.
        adDialog = null;
        AdLogUtil.Log().d("applovin_log", "destroyAd " + getLogString());
    }

    @Override
    protected void initInterstitial() {
        Context context = null;
        if (mContext != null && mContext.get() != null) {
            context = mContext.get();
        }
        // Without a live context neither the SDK nor the dialog is set up, so a later show reports
        // an error.
        if (context == null) {
            return;
        }

        long startInitTime = System.currentTimeMillis();
        // Initialization uses the held context rather than CoreUtil's context as the banner and
        // video do.
        sdk = ExistsCheck.initAppLovin(context,
                mNetwork.getApplicationId(), configuration -> {
                    onSdkInitialized(startInitTime, configuration);
                });

        // A null SDK leaves adDialog null, so isLoaded stays false.
        if (sdk == null) {
            return;
        }

        adDialog = AppLovinInterstitialAd.create(sdk, context);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                AdLogUtil.Log().d("applovin_log", "adDisplayed " + getLogString());
                // Impressions and clicks are reported without ad info.
                adImpression(null);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                adClosed();
            }
        });
        adDialog.setAdClickListener(appLovinAd -> handleAdClick(appLovinAd));
        adDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackEnded");
            }
        });
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (loadedAd != null && adDialog != null) {
            adDialog.showAndRender(loadedAd);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log", "onInterstitialShow show error,ad is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        // Before init the request is only remembered; onSdkInitialized calls back into this
        // method.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        // With no zone id the load fails and the method returns before clearing waitingForLoad, so
        // that flag keeps its previous value.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        waitingForLoad = false;

        // A null SDK ends the load with no loaded or failed report.
        if (sdk == null) {
            return;
        }

        sdk.getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Unlike the banner, the received ad is stored and reported as loaded without a
                // null check.
                loadedAd = ad;
                AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                adLoaded();
            }

            @Override
            public void failedToReceiveAd(int i) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd " + getLogString());
                // The SDK's error code is passed through unchanged.
                adFailedToLoad(new TAdErrorCode(i, "AppLovinInterstitial --> failedToReceiveAd"));
            }
        });
    }

    private void onSdkInitialized(long startInitTime, AppLovinSdkConfiguration configuration) {
        AdLogUtil.Log().d("applovin_log", "interstitial onSdkInitialized isWaitingLoad " + waitingForLoad + " "
                + (System.currentTimeMillis() - startInitTime));
        sdkInitialized = true;
        if (waitingForLoad) {
            onInterstitialStartLoad();
        }
    }

    private void handleAdClick(AppLovinAd appLovinAd) {
        adClicked(null);
    }

    @Override
    public boolean isLoaded() {
        // Both the dialog and a received ad are required. A failed load after an earlier success
        // leaves the earlier loadedAd in place, so this can still be true.
        return this.adDialog != null && loadedAd != null;
    }
}
