/*
 * An interstitial executor for AdColony. initInterstitial configures the SDK and builds the
 * request options and the listener; onInterstitialStartLoad then passes both to
 * requestInterstitial, so it relies on init having run first. A fill stores the ad, and isLoaded
 * treats it as ready while it has not expired. onInterstitialShow shows it or reports
 * ERROR_AD_IS_NULL, and destroyAd releases it.
 */
package com.tornetra.adcolony.excuter;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdColonyInter extends BaseInterstitial {

    /**
     * Set when a request is filled and cleared by destroyAd; it decides isLoaded and what show
     * plays.
     */
    private AdColonyInterstitial interstitial;
    private AdColonyAdOptions adOptions;
    /**
     * Built in initInterstitial and null before then. It also stays null when init returns early
     * on failure.
     */
    private AdColonyInterstitialListener interstitialListener;

    public AdColonyInter(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    protected void initInterstitial() {
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        // These early returns leave adOptions and interstitialListener unset.
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyInter", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        AdLogUtil.Log().d("AdColonyInter", "initInterstitial ");
        adOptions = new AdColonyAdOptions();
        interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onClicked ");
                super.onClicked(ad);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onClosed ");
                super.onClosed(ad);
                adClosed();
            }

            // Expiry is only logged; once the ad has expired, isLoaded reports false.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onExpiring ");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onOpened ");
                // The impression is counted when the interstitial opens.
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onRequestFilled ");
                interstitial = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyInter", "onRequestNotFilled ");
                // The error is built from the zone's type and reward name instead of the fixed
                // code used for init failures.
                adFailedToLoad(new TAdErrorCode(zone.getZoneType(), zone.getRewardName()));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // An ad that has expired counts as not loaded, even though it is still held.
        return interstitial != null && !interstitial.isExpired();
    }

    /**
     * The activity argument is not used; the SDK presents the stored ad itself.
     */
    @Override
    protected void onInterstitialShow(Activity activity) {
        AdLogUtil.Log().d("AdColonyInter", "onInterstitialShow");
        // Only null is checked here; expiry is not rechecked before show.
        if (interstitial != null) {
            interstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("AdColonyInter", "onInterstitialShow show error,ad is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        // Uses the adOptions and listener prepared by initInterstitial.
        AdLogUtil.Log().d("AdColonyInter", "onInterstitialStartLoad placementId " + getPlacementId());
        AdColony.requestInterstitial(getPlacementId(), interstitialListener, adOptions);
    }
}
