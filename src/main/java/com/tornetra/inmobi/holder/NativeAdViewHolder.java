/*
 * Binds an InMobi native ad into views for the common layer. getContainer stores the ad info and
 * returns null, and the icon and click code later read that stored info. createMediaView asks the
 * InMobi native object for its primary view at screen width. A click on the call-to-action view
 * reports the click to InMobi and opens the landing page. getContainer has to run before
 * setIconView and before any click, or those do nothing.
 */
package com.tornetra.inmobi.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.sdk.commonutil.athena.PostConstant;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.MediationImageLoader;
import com.inmobi.ads.InMobiNative;
import com.transsion.core.CoreUtil;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    /**
     * Set only by getContainer; null until then.
     */
    private TAdNativeInfo adInfo;

    @Override
    public View getContainer(TAdNativeInfo adNativeInfo, ViewGroup adContainer) {
        this.adInfo = adNativeInfo;
        AdLogUtil.Log().w("inmobi", "InMobi --> getContainer");
        return null;
    }

    @Override
    public void setCallToActionView(View ctaView) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setCallToActionView");
        // This replaces any click listener already on the view.
        ctaView.setOnClickListener(view -> reportClick(view));
    }

    @Override
    public void setIconView(View view) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setIconView");
        // Does nothing until getContainer has stored ad info that has an icon.
        if (adInfo != null && adInfo.getIcon() != null) {
            MediationImageLoader.loadImage(adInfo.getIcon().getUrl(), (ImageView) iconView);
        }
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adNativeInfo) {
        AdLogUtil.Log().w("inmobi", "InMobi --> createMediaView");
        if (adNativeInfo == null) {
            return null;
        }
        try {
            // A wrapper that is not InMobiNative, or a null wrapper, throws here and is caught
            // below. Either case is logged and yields null.
            InMobiNative nativeAd = (InMobiNative) adNativeInfo.getNativeAdWrapper().getNativeAd();
            if (nativeAd != null) {
                // The view is built with the application context from CoreUtil, not the context
                // passed in, and is sized to the full screen width.
                return nativeAd.getPrimaryViewOfWidth(CoreUtil.getContext(), null, null, PostConstant.getScreenWidth());
            }
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Returns quietly when there is no stored ad info, no wrapper, no native ad, or the ad is not
     * an InMobiNative.
     */
    private void reportClick(View view) {
        if (adInfo != null) {
            if (adInfo.getNativeAdWrapper() == null || adInfo.getNativeAdWrapper().getNativeAd() == null) {
                return;
            }
            if (!(adInfo.getNativeAdWrapper().getNativeAd() instanceof InMobiNative)) {
                return;
            }
            InMobiNative ironSourceNativeAd = (InMobiNative) adInfo.getNativeAdWrapper().getNativeAd();
            if (ironSourceNativeAd == null) {
                return;
            }
            ironSourceNativeAd.reportAdClickAndOpenLandingPage();
        }
    }
}
