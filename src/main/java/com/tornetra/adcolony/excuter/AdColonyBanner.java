/*
 * A banner executor for AdColony. onBannerLoad makes sure the SDK is configured, then asks
 * asynchronously for a BANNER-size ad view. The listener turns SDK callbacks into the base class's
 * loaded, clicked, closed, impression and failure events. bannerView is the shared state:
 * getBanner may create a plain placeholder View before an ad arrives, a fill replaces it with the
 * AdColonyAdView, and showBanner and onBannerDestroy act on the SDK view only when the fill has
 * happened.
 */
package com.tornetra.adcolony.excuter;

import android.content.Context;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.ref.WeakReference;

public class AdColonyBanner extends BaseBanner<View> {
    /**
     * Holds null, a placeholder View, or the filled AdColonyAdView; it is reset to null on
     * destroy.
     */
    private View bannerView;

    public AdColonyBanner(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected View getBanner() {
        AdLogUtil.Log().d("AdColonyBanner", "getBanner");
        // The placeholder is created once and cached. It stays null if the weak context reference,
        // or the context it points to, is gone. It uses the application context so the view does
        // not hold an Activity.
        if (bannerView == null) {
            WeakReference<Context> contextRef = mContext;
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    bannerView = new View(context.getApplicationContext(), null);
                }
            }
        }
        return bannerView;
    }

    @Override
    protected void onBannerDestroy() {
        AdLogUtil.Log().d("AdColonyBanner", "onBannerDestroy");
        // A placeholder View needs no SDK cleanup; only a filled ad view is destroyed.
        if (bannerView instanceof AdColonyAdView) {
            ((AdColonyAdView) bannerView).destroy();
        }
        bannerView = null;
    }

    @Override
    protected void onBannerLoad() {
        // A missing network is reported with the same code and message as a failed SDK init.
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        // Runs the shared one-time configuration using this network's application id.
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyBanner", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        final AdColonyAdOptions adOptions = new AdColonyAdOptions();
        // The request is asynchronous; the outcome arrives only through one of the listener
        // callbacks below.
        AdColony.requestAdView(getPlacementId(), new AdColonyAdViewListener() {

            @Override
            public void onClicked(AdColonyAdView adColonyAdView) {
                AdLogUtil.Log().d("AdColonyBanner", "onClicked " + adColonyAdView);
                super.onClicked(adColonyAdView);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyAdView adColonyAdView) {
                AdLogUtil.Log().d("AdColonyBanner", "onClosed " + adColonyAdView);
                super.onClosed(adColonyAdView);
                adClosed();
            }

            @Override
            public void onLeftApplication(AdColonyAdView adColonyAdView) {
                AdLogUtil.Log().d("AdColonyBanner", "onLeftApplication " + adColonyAdView);
                super.onLeftApplication(adColonyAdView);
            }

            @Override
            public void onOpened(AdColonyAdView adColonyAdView) {
                AdLogUtil.Log().d("AdColonyBanner", "onOpened " + adColonyAdView);
                super.onOpened(adColonyAdView);
                // An impression is reported when the SDK reports the ad opened.
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onRequestFilled " + ad);
                // Replaces any placeholder, so later getBanner calls return the real ad view
                // without creating another.
                bannerView = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyBanner", "onRequestNotFilled " + zone);
                super.onRequestNotFilled(zone);
                // A no-fill is reported with fixed code 1 rather than details from the zone.
                adFailedToLoad(new TAdErrorCode(1, "adColony banner load fail"));
            }

            @Override
            public void onShow(AdColonyAdView adColonyAdView) {
                AdLogUtil.Log().d("AdColonyBanner", "onShow " + adColonyAdView);
                super.onShow(adColonyAdView);
                // The SDK's onShow also reports an impression here.
                adImpression(null);
            }
        }, AdColonyAdSize.BANNER, adOptions);
    }

    @Override
    protected void showBanner() {
        AdLogUtil.Log().d("AdColonyBanner", "showBanner");
        // Does nothing while only a placeholder or null is held.
        if (bannerView instanceof AdColonyAdView) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }
}
