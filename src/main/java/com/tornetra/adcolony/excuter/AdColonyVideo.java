/*
 * A rewarded video executor for AdColony. It follows the same flow as the interstitial executor:
 * initVideo configures the SDK, builds the options and the interstitial listener, and also sets a
 * reward listener on the AdColony class. onVideoStartLoad requests an ad with the options and
 * listener. onVideoShow re-registers the reward listener and shows the stored ad, and its onReward
 * callback leads to this instance's onReward. destroyAd releases the ad.
 */
package com.tornetra.adcolony.excuter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdColonyVideo extends BaseVideo {
    /**
     * Set on fill and cleared by destroyAd. isLoaded and onVideoShow read it together with its
     * expiry state.
     */
    private AdColonyInterstitial interstitial;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener interstitialListener;
    /**
     * Kept in a field so onVideoShow can register the same listener again just before showing.
     */
    private AdColonyRewardListener rewardListener;

    public AdColonyVideo(Context context, Network network) {
        super(context, network);
    }

    /**
     * Only the ad is released; the class-level reward listener stays registered with AdColony.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    protected void initVideo() {
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        // If configuration fails, none of the listeners or options are built.
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyVideo", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        AdLogUtil.Log().d("AdColonyVideo", "initVideo ");
        adOptions = new AdColonyAdOptions();
        // The reward listener is set on the AdColony class rather than on a single request, here
        // and again before each show, so the instance that shows gets its reward. It forwards to
        // this instance's onReward.
        AdColony.setRewardListener(rewardListener = new AdColonyRewardListener() {
            @Override
            public void onReward(@NonNull AdColonyReward adColonyReward) {
                AdLogUtil.Log().d("AdColonyVideo", "onReward ");
                AdColonyVideo.this.onReward();
            }
        });
        interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onClicked ");
                super.onClicked(ad);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onClosed ");
                super.onClosed(ad);
                adClosed();
            }

            // Expiry is only logged; isLoaded and onVideoShow check isExpired themselves.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onExpiring ");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onOpened ");
                // The impression is counted when the video opens.
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onRequestFilled ");
                interstitial = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyVideo", "onRequestNotFilled ");
                // A no-fill always reports code 1 with a fixed message, unlike the interstitial,
                // which uses the zone's values.
                adFailedToLoad(new TAdErrorCode(1, "Adcolony video load wrong"));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // Returns false once the ad has expired, even though the reference is still held.
        return interstitial != null && !interstitial.isExpired();
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Show needs a non-null, unexpired ad and a non-null activity, which is stricter than the
        // interstitial's null-only check. Any miss reports ERROR_AD_IS_NULL.
        if (interstitial != null && !interstitial.isExpired() && activity != null) {
            AdColony.setRewardListener(rewardListener);
            interstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("AdColonyVideo", "onVideoShow show error,ad is null or activity is null");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        AdLogUtil.Log().d("AdColonyVideo", "onVideoStartLoad placementId " + getPlacementId());
        // Any exception from the request becomes a load failure carrying its message, so callers
        // get a failure callback instead of the exception.
        try {
            AdColony.requestInterstitial(getPlacementId(), interstitialListener, adOptions);
        } catch (Exception e) {
            AdLogUtil.Log().e("AdColonyVideo", "onVideoStartLoad " + Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(1, e.getMessage()));
        }
    }
}
