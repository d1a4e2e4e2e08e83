/*
 * Wraps a Yandex BannerAdView in the shared banner base class. getBanner builds the view once,
 * wires the SDK listener to the base callbacks and sizes it; onBannerLoad then waits for SDK
 * initialization and requests an ad on that view. onBannerLoad needs getBanner to have created the
 * view, and onBannerDestroy tears the view down and clears it so that a pending load does nothing.
 */
package com.tornetra.yandex.executer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.yandex.check.ExistsCheck;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class YandexBanner extends BaseBanner<View> {
    private final String TAG = "YandexBanner";

    /**
     * Created lazily by getBanner and reused on later calls; null before the first call and after
     * onBannerDestroy.
     */
    private BannerAdView bannerAdView;

    public YandexBanner(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected View getBanner() {
        // Both the weakly held context and the network are needed; if either is missing no view is
        // built and null is returned.
        if (mContext != null && mNetwork != null) {
            Context context = (Context) mContext.get();
            if (context == null) {
                return null;
            }
            // The view and its listener are created only once, but the size below is recomputed on
            // every call.
            if (bannerAdView == null) {
                bannerAdView = new BannerAdView(context);
                bannerAdView.setAdUnitId(mNetwork.getCodeSeatId());
                bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        AdLogUtil.Log().d(TAG, "banner onAdLoaded" + getLogString());
                        adLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                        AdLogUtil.Log().d(TAG, "yandex banner onAdFailedToLoad" + getLogString() + "----->> error info:" + (adRequestError == null ? "" : adRequestError.toString()));
                        // A null error maps to ERROR_SHOW_EXCEPTION; otherwise the SDK's code and
                        // description are passed through unchanged.
                        adFailedToLoad(
                                adRequestError == null ?
                                        TAdErrorCode.ERROR_SHOW_EXCEPTION :
                                        new TAdErrorCode(adRequestError.getCode(), adRequestError.getDescription()));
                    }

                    @Override
                    public void onImpression(@Nullable ImpressionData impressionData) {
                        AdLogUtil.Log().d(TAG, "onImpression" + getLogString() + ", impressionData:" + (impressionData == null ? "" : impressionData.getRawData()));
                        // Banner impressions and clicks carry no native info, so null is passed to
                        // the base callbacks.
                        adImpression(null);
                    }

                    @Override
                    public void onAdClicked() {
                        AdLogUtil.Log().d(TAG, "onAdClicked" + getLogString());
                        adClicked(null);
                    }

                    @Override
                    public void onReturnedToApplication() {
                        // Leaving and returning to the app are only logged and produce no
                        // callback.
                        AdLogUtil.Log().d(TAG, "onReturnedToApplication" + getLogString());
                    }

                    @Override
                    public void onLeftApplication() {
                        AdLogUtil.Log().d(TAG, "onLeftApplication" + getLogString());
                    }
                });
            }

            // A failure while sizing is logged and swallowed; the view is still returned, with
            // whatever size it had before.
            try {
                BannerAdSize bannerAdSize;
                // With no configured width the full screen width is used in dp: 1080 px at density
                // 2.75 gives 1080 / 2.75 = 392.7, cast down to 392. A positive mBannerAdWidth is
                // passed to stickySize as it is.
                if (mBannerAdWidth <= 0) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    float density = context.getResources().getDisplayMetrics().density;
                    int showWidth = (int) (displayMetrics.widthPixels / density);
                    bannerAdSize = BannerAdSize.stickySize(context, showWidth);
                } else {
                    bannerAdSize = BannerAdSize.stickySize(context, mBannerAdWidth);
                }
                bannerAdView.setAdSize(bannerAdSize);
            } catch (Exception e) {
                AdLogUtil.Log().w(TAG, "load error: " + Log.getStackTraceString(e));
            }
            return bannerAdView;
        } else {
            AdLogUtil.Log().w(TAG, "banner load error:" + getLogString() + ", network :" + mNetwork);
            return null;
        }
    }

    /**
     * The listener is detached before destroy so that no late SDK event reaches this object;
     * nulling the field makes the next getBanner build a fresh view.
     */
    @Override
    protected void onBannerDestroy() {
        if (bannerAdView != null) {
            bannerAdView.setBannerAdEventListener(null);
            bannerAdView.destroy();

            bannerAdView = null;
        }
    }

    @Override
    protected void onBannerLoad() {

        // Loading without a prior getBanner fails at once with ERROR_AD_REQUEST_FAILED.
        if (null == bannerAdView) {
            AdLogUtil.Log().w(TAG, "load error: bannerAdView is " + bannerAdView + getLogString());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // The load waits until the SDK reports initialization. The lambda reads bannerAdView only
        // when it runs, and loads nothing once a destroy has cleared it.
        ExistsCheck.initYandex(() -> {
            if (bannerAdView != null) {
                bannerAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Empty: the view from getBanner is what gets displayed, so nothing is done here.
     */
    @Override
    protected void showBanner() {

    }
}
