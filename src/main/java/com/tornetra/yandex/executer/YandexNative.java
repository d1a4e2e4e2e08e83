/*
 * Loads Yandex native ads in bulk and turns them into the framework's native info objects.
 * initNative creates one bulk loader; onNativeAdStartLoad waits for SDK initialization and
 * requests mAdCount ads; the load callback converts each ad, keeps only those that pass filter and
 * reports them through adLoaded. Impression and click events are wired per ad by
 * registerImpression, not by registerViewForInteraction.
 */
package com.tornetra.yandex.executer;

import converter.NativeInfoConverter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.yandex.check.ExistsCheck;
import com.transsion.core.CoreUtil;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import java.util.List;

public class YandexNative extends BaseNative {
    private final String TAG = "YandexNative";
    private NativeBulkAdLoader mAdLoader;
    /**
     * The raw SDK list from the latest successful bulk load, assigned before any conversion or
     * filtering.
     */
    private List<NativeAd> mAds;

    public YandexNative(Context context, Network network, int adCount) {
        super(context, network, adCount);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();

        if (mAdLoader != null) {
            mAdLoader.setNativeBulkAdLoadListener(null);
            mAdLoader = null;
        }
    }

    @Override
    protected void initNative() {
        // Guarded so repeated init calls keep the same loader and listener; the loader uses the
        // application context from CoreUtil.
        if (mAdLoader == null) {
            mAdLoader = new NativeBulkAdLoader(CoreUtil.getContext());
            mAdLoader.setNativeBulkAdLoadListener(new NativeBulkAdLoadListener() {
                @Override
                public void onAdsLoaded(@NonNull List<NativeAd> list) {
                    AdLogUtil.Log().d(TAG, "Native is onAdsLoaded:" + getLogString());
                    mAds = list;
                    for (NativeAd ad : list) {
                        // Each ad is converted in its own try, so one ad that throws is logged and
                        // skipped without losing the others.
                        try {
                            TAdNativeInfo info = NativeInfoConverter.convert(ad, mAdt,
                                    getTtl(), YandexNative.this);
                            // Only a filter result of 0 keeps an ad; any other result releases its
                            // converted info at once.
                            if (filter(info) == 0) {
                                mNatives.add(info);
                            } else {
                                AdUtil.release(info);
                            }
                        } catch (Exception e) {
                            AdLogUtil.Log().w(TAG, e.getMessage());
                        }
                    }

                    // Example: three ads returned, one rejected by filter and one throwing during
                    // conversion, leaves one entry and the load succeeds; if all three drop out,
                    // the load fails with ERROR_AD_REQUEST_FAILED instead.
                    if (mNatives.isEmpty()) {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                        return;
                    }

                    adLoaded(mNatives);
                }

                @Override
                public void onAdsFailedToLoad(@NonNull AdRequestError adRequestError) {
                    AdLogUtil.Log().d(TAG, "yandex native onAdFailedToLoad" + getLogString() + "----->> error info:" + (adRequestError == null ? "" : adRequestError.toString()));
                    // Unlike the banner and interstitial, a null error here maps to
                    // ERROR_AD_REQUEST_FAILED.
                    adFailedToLoad(
                            adRequestError == null ?
                                    TAdErrorCode.ERROR_AD_REQUEST_FAILED :
                                    new TAdErrorCode(adRequestError.getCode(), adRequestError.getDescription()));
                }
            });
        }
    }

    @Override
    protected void onNativeAdStartLoad() {
        // Without initNative having created the loader, the load fails at once.
        if (mAdLoader == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // mAdCount is the number of ads asked for in the single bulk request. Nothing is loaded
        // once a destroy has cleared the loader.
        ExistsCheck.initYandex(() -> {
            if (mAdLoader != null) {
                mAdLoader.loadAds(new NativeAdRequestConfiguration.Builder(
                        mNetwork.getCodeSeatId())
                        .build(), mAdCount);
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, AdNativeInfo nativeInfo) {
        logTrigerShow(nativeInfo);
    }

    /**
     * Nothing is unregistered here.
     */
    @Override
    public void unregisterView(AdNativeInfo nativeInfo) {

    }

    /**
     * Ties SDK impression and click events on the wrapped ad to this nativeInfo, so both callbacks
     * report the exact info the event came from.
     */
    public void registerImpression(@NonNull AdNativeInfo nativeInfo) {
        if (nativeInfo.getNativeAdWrapper() != null) {
            Object ad = nativeInfo.getNativeAdWrapper().getNativeAd();
            // A missing wrapper or a wrapped object that is not a Yandex NativeAd is ignored
            // silently, and no listener is attached.
            if (ad instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) ad;
                nativeAd.setNativeAdEventListener(new NativeAdEventListener() {
                    @Override
                    public void onImpression(@Nullable ImpressionData impressionData) {
                        AdLogUtil.Log().d(TAG, "YandexNative is onAdImpression" + (impressionData == null ? "" : impressionData.getRawData()) + getLogString());
                        adImpression(nativeInfo);
                    }

                    @Override
                    public void onAdClicked() {
                        AdLogUtil.Log().d(TAG, "YandexNative is clicked" + getLogString());
                        adClicked(nativeInfo);
                    }

                    @Override
                    public void onLeftApplication() {

                    }

                    @Override
                    public void onReturnedToApplication() {

                    }
                });
            }
        }
    }
}
