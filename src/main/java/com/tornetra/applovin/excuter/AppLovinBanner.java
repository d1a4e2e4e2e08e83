/*
 * Loads and shows an AppLovin banner for one network slot. getBanner starts SDK initialization and
 * builds the banner view. onBannerLoad then requests an ad for the zone; until initialization
 * completes it only sets waitingForLoad, which the init callback checks so it can replay the load.
 * A received ad is kept in loadedAd and rendered into the view only when showBanner runs. Display,
 * hide and click events from the view reach the base class as impression, close and click.
 */
package com.tornetra.applovin.excuter;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AppLovinBanner extends BaseBanner {

    private AppLovinSdk sdk;
    /**
     * Set only by the init callback and cleared on every getBanner call; loads are deferred until
     * it is true.
     */
    private boolean sdkInitialized = false;
    /**
     * Records that a load was requested before initialization finished, so the init callback can
     * replay it.
     */
    private boolean waitingForLoad = false;

    private AppLovinAdView adView;
    private AppLovinAd loadedAd;

    public AppLovinBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        AdLogUtil.Log().d("applovin_log", "bannerSize:=" + bannerSize + getLogString());

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("applovin_log", "destroy " + getLogString());
    }

    @Override
    protected View getBanner() {
        // Reset on every call, before any new init, so loads are deferred until an init callback
        // sets it again.
        sdkInitialized = false;
        // The view is built once, and later calls return the existing one. A missing context or
        // network returns the current adView, which is null on first use.
        if (adView == null && mContext != null && mContext.get() != null && mNetwork != null) {
            long startInitTime = System.currentTimeMillis();
            // Initialization uses the application context from CoreUtil, while the view below uses
            // the application context of the banner's own context.
            sdk = ExistsCheck.initAppLovin(CoreUtil.getContext(), mNetwork.getApplicationId(), configuration -> {
                onSdkInitialized(startInitTime, configuration);
            });
            // A null SDK leaves adView null, so the next call tries initialization again.
            if (sdk == null) {
                return null;
            }
            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, mNetwork.getCodeSeatId(), mContext.get().getApplicationContext());
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    AdLogUtil.Log().d("applovin_log", "adDisplayed " + getLogString());
                    // Impressions and clicks are reported with no ad info.
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    adClosed();
                }
            });
            adView.setAdClickListener(appLovinAd -> handleAdClick(appLovinAd));
            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adClosedFullscreen");
                }

                @Override
                public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                    AdLogUtil.Log().d("applovin_log", "adFailedToDisplay");
                }

                @Override
                public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adLeftApplication");
                }

                @Override
                public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                    AdLogUtil.Log().d("applovin_log", "adOpenedFullscreen");
                }
            });
        }
        return adView;
    }

    @Override
    protected void onBannerDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        AdLogUtil.Log().d("applovin_log", "onBannerLoad isInit " + sdkInitialized + " isWaitingLoad " + waitingForLoad);
        // Before init the request is only remembered; onSdkInitialized calls back into this
        // method.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        waitingForLoad = false;
        // A null SDK ends the load silently, with neither a loaded nor a failed report.
        if (sdk == null) {
            return;
        }
        // codeSeatId is the AppLovin zone id for the load, as for the view.
        sdk.getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A null ad is dropped without calling adLoaded or adFailedToLoad.
                if (ad != null) {
                    loadedAd = ad;
                    AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                    adLoaded();
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd errorCode = " + errorCode + getLogString());
                // The SDK's error code is passed through unchanged in the library error.
                adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinBanner --> failedToReceiveAd"));
            }
        });
    }

    @Override
    protected void showBanner() {
        // Renders only an ad received by onBannerLoad; otherwise a show error is raised instead of
        // showing an empty view.
        if (adView != null && loadedAd != null) {
            adView.setVisibility(View.VISIBLE);
            adView.renderAd(loadedAd);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log", "showBanner failed,adView or applovinAd is null");
        }
    }

    private void onSdkInitialized(long startInitTime, AppLovinSdkConfiguration configuration) {
        AdLogUtil.Log().d("applovin_log", "banner onSdkInitialized isWaitingLoad " + waitingForLoad + " "
                + (System.currentTimeMillis() - startInitTime));
        sdkInitialized = true;
        if (waitingForLoad) {
            onBannerLoad();
        }
    }


    private void handleAdClick(AppLovinAd appLovinAd) {
        adClicked(null);
    }
}
