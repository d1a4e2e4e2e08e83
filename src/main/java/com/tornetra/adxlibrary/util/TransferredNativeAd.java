/*
 * Wraps one SDK native ad so the common layer can drive it. View registration, clicks, validity
 * and teardown go to the SDK launcher utility or the ad object. Impressions, clicks and
 * destruction are also reported to an owning native loader under this ad's info. Registering a
 * view hands the SDK an impression listener built from this wrapper.
 */
package com.tornetra.adxlibrary.util;

import android.os.Bundle;
import android.view.View;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.launcher.LUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.interfacz.AdShowListener;

class TransferredNativeAd extends NativeAdWrapper<TaNativeInfo> {

    public final AdNativeInfo adNativeInfo;
    public final BaseNative baseNative;
    public final TaNativeInfo taNativeInfo;

    public TransferredNativeAd(TaNativeInfo nativeAd,
                               BaseNative adImpl,
                               BaseNative baseNative,
                               AdNativeInfo adNativeInfo,
                               TaNativeInfo taNativeInfo) {
        super(nativeAd, adImpl);
        this.baseNative = baseNative;
        this.adNativeInfo = adNativeInfo;
        this.taNativeInfo = taNativeInfo;
    }

    @Override
    public Bundle getTrackBundle() {
        // Returns the tracking bundle of the ad implementation given to the constructor, or null
        // when there is none.
        if (null != getAdImpl()) {
            return getAdImpl().mBundle;
        }
        return null;
    }

    @Override
    public boolean isMatchVulgarBrand() {
        return taNativeInfo.isMatchVulgarBrand();
    }

    @Override
    public void registerViewForInteraction(View view, AdShowListener listener) {
        // With no owning loader nothing is logged or registered, so no impression can be reported.
        if (baseNative == null) {
            return;
        }
        baseNative.logTrigerShow(adNativeInfo);
        LUtil.registerViewForInteraction(taNativeInfo,view,new ImpressionListener(this,listener));
    }

    @Override
    public void handleClick() {
        LUtil.handleClick(taNativeInfo);
        baseNative.adClicked(adNativeInfo);
    }

    @Override
    public boolean isMaterielValid() {
        // Icon ads and image ads are checked by different methods, though both checks here return
        // true.
        if (baseNative.isIconAd()) {
            return isIconValid();
        } else {
            return isImageValid();
        }
    }

    @Override
    public boolean isExpired() {
        return !getNativeAd().isAdValid();
    }

    @Override
    public void destroy() {
        getNativeAd().destroy();
        if (baseNative != null) {
            baseNative.destroySingleAd(adNativeInfo);
        }
    }

    @Override
    public boolean isIconValid() {
        return true;
    }

    @Override
    public boolean isImageValid() {
        return true;
    }
}
