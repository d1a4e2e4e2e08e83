/*
 * Loads a Yandex app-open ad and shows it as a splash through the BaseSplash hooks.
 * onSplashStartLoad creates the loader once and attaches a load listener. It then requests an ad
 * for the network's seat id inside the callback passed to ExistsCheck.initYandex. A loaded ad is
 * kept in mAppOpenAd and reported with adLoaded, and a failure is mapped to a TAdErrorCode.
 * onSplashShow needs that stored ad and the main activity; it forwards the ad's shown, clicked,
 * dismissed and failed events to the base callbacks. destroyAd detaches the event listener and
 * drops the ad.
 */
package com.tornetra.yandex.executer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.yandex.check.ExistsCheck;
import com.transsion.core.CoreUtil;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class YandexSplash extends BaseSplash<View> {
    private final String TAG = "YandexSplash";
    /**
     * Set by the load listener, read by onSplashShow and cleared by destroyAd; while it is null, a
     * show attempt only reports an error.
     */
    private AppOpenAd mAppOpenAd;
    private AppOpenAdLoader mAppOpenAdLoader;


    public YandexSplash(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void onSplashStartLoad() {
        ExistsCheck.initYandex(() -> {
            // The loader is built once and reused on later loads, but the load listener is set
            // again on every load and replaces the previous one.
            if (mAppOpenAdLoader == null) {
                mAppOpenAdLoader = new AppOpenAdLoader(CoreUtil.getContext());
            }
            mAppOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    AdLogUtil.Log().d(TAG, "yandex appOpenAd onAdLoaded" + getLogString() + "----->> ad info:" + (ad == null ? "" : ad.getInfo()));
                    mAppOpenAd = ad;
                    adLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    AdLogUtil.Log().d(TAG, "yandex appOpenAd onAdFailedToLoad" + getLogString() + "----->> error info:" + (adRequestError == null ? "" : adRequestError.toString()));
                    // A null error becomes the generic request-failed code; otherwise Yandex's own
                    // code and description are carried into the TAdErrorCode.
                    adFailedToLoad(null == adRequestError ? TAdErrorCode.ERROR_AD_REQUEST_FAILED : new TAdErrorCode(adRequestError.getCode(), adRequestError.getDescription()));
                }
            });
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(mNetwork.getCodeSeatId()).build();
            mAppOpenAdLoader.loadAd(adRequestConfiguration);
        });
    }

    @Override
    protected View getSplash() {
        // The splash view is only an empty placeholder built on the application context, and it is
        // null when CoreUtil has no context; the ad itself appears through show(activity) in
        // onSplashShow.
        if (null != CoreUtil.getContext()) {
            return new View(CoreUtil.getContext().getApplicationContext());
        }
        return null;
    }

    @Override
    protected void onSplashShow() {
        try {
            Activity activity = LifecycleUtil.getMainActivity();
            // The ad needs a host activity, so a missing ad or a missing main activity ends the
            // attempt with ERROR_SHOW_EXCEPTION and nothing is shown.
            if (mAppOpenAd == null || activity == null) {
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
                return;
            }
            mAppOpenAd.setAdEventListener(new AppOpenAdEventListener() {
                @Override
                public void onAdShown() {
                    AdLogUtil.Log().d(TAG, "Splash is onAdImpression" + getLogString());
                    // The impression is reported from onAdShown; onAdImpression below is left
                    // empty, so it is not counted twice.
                    adImpression(null);
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    if (adError != null) {
                        AdLogUtil.Log().w(TAG, "ad show failed, error :" + adError + getLogString());
                    }
                    // A show failure always uses the fixed code 50001 with Yandex's description,
                    // and falls back to ERROR_SHOW_EXCEPTION when no error object is given.
                    onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION : new TAdErrorCode(50001, adError.getDescription()));
                }

                @Override
                public void onAdDismissed() {
                    AdLogUtil.Log().d(TAG, "Splash is Closed" + getLogString());
                    adClosed();
                }

                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().d(TAG, "Splash is clicked" + getLogString());
                    adClicked(null);
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData data) {

                }
            });
            mAppOpenAd.show(activity);
        } catch (Exception e) {
            // Any exception thrown while looking up the activity, attaching the listener or
            // showing the ad is turned into ERROR_SHOW_EXCEPTION instead of escaping.
            AdLogUtil.Log().w(TAG, "yandex onSplashShow error:" + e.getMessage());
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (null != mAppOpenAd) {
            // The listener is detached before the reference is dropped, so late callbacks from the
            // ad cannot reach this destroyed instance.
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }
}
