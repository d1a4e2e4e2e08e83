/*
 * Binds a Yandex native ad to the views that the shared native layout supplies. getContainer
 * inflates a NativeAdView and keeps it, and addContentView places the framework's content view
 * inside it. The setters only store the asset views. setNativeAd then wraps the container in a
 * NativeAdViewBinder and adds each stored view whose widget type fits. It registers the impression
 * through YandexNative, hides the icon frame when there is no icon, and binds the ad. getContainer
 * and the setters must therefore run before setNativeAd.
 */
package com.tornetra.yandex.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.view.TIconView;
import com.tornetra.yandex.R;
import com.tornetra.yandex.executer.YandexNative;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdType;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

public class YandexNativeViewHolder extends BaseNativeViewHolder {
    private final String tag = "YandexNativeViewHolder";
    /**
     * Null until getContainer runs; addContentView skips adding while it is null, and the binder
     * in setNativeAd is built around it.
     */
    private NativeAdView nativeAdView;
    private View headlineView, callToActionView, feedbackView, domainView, priceView, sponsoredView;

    public YandexNativeViewHolder() {
    }

    @Override
    protected View createMediaView(Context mContext, TAdNativeInfo nativeAd) {
        return new MediaView(mContext);
    }

    @Override
    public View getContainer(TAdNativeInfo nativeAd, ViewGroup parent) {
        // The view is inflated with attachToRoot false, so the caller is still the one who adds it
        // to the parent.
        nativeAdView = (NativeAdView) (LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.m_yandex_native_ad_view, parent, false));
        return nativeAdView;
    }

    @Override
    protected View createAdDisclaimerView(Context mContext, TAdNativeInfo nativeAd) {
        return new TextView(mContext);
    }

    @Override
    public void addContentView(View contentView) {
        super.addContentView(contentView);
        if (nativeAdView != null) {
            // Existing children are removed first, so the container holds exactly one content
            // view.
            nativeAdView.removeAllViews();
            nativeAdView.addView(contentView);
        }
    }
    
    @Override
    public void setNativeAd(TAdNativeInfo nativeAd) {
        super.setNativeAd(nativeAd);
        try {
            // If the wrapper holds anything other than a Yandex NativeAd, the cast throws, the
            // catch below logs it and nothing is bound.
            NativeAd yandexNativeAd = (NativeAd) nativeAd.getNativeAdWrapper().getNativeAd();
            if (yandexNativeAd == null) {
                return;
            }
            // 创建 native view binder
            NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(nativeAdView);
            // 绑定资产字段
            if (mediaView instanceof MediaView) {
                // Each instanceof check also fails for null, so an asset view that was never set,
                // or has the wrong widget type, is simply left out of the binder.
                builder.setMediaView((MediaView) mediaView);
            }
            if (headlineView instanceof TextView) {
                builder.setTitleView((TextView) headlineView);
            }
            if (feedbackView instanceof ImageView) {
                builder.setFeedbackView((ImageView) feedbackView);
            }
            if (sponsoredView instanceof TextView) {
                builder.setSponsoredView((TextView) sponsoredView);
            }
            if (domainView instanceof TextView) {
                builder.setDomainView((TextView) domainView);
            }

            if (iconView instanceof ImageView) {
                builder.setIconView((ImageView) iconView);
            }

            if (callToActionView instanceof TextView) {
                builder.setCallToActionView((TextView) callToActionView);
            }
            if (priceView instanceof TextView) {
                builder.setPriceView((TextView) priceView);
            }
            if (adDisclaimerView instanceof TextView) {
                // The framework's disclaimer view is bound as Yandex's warning view.
                builder.setWarningView((TextView) adDisclaimerView);
            }
            YandexNative nativeAdImpl =
                    (YandexNative) nativeAd.getNativeAdWrapper().getAdImpl();
            // The impression is registered before binding, through the YandexNative instance that
            // owns this ad.
            nativeAdImpl.registerImpression((AdNativeInfo) nativeAd);

            // 兼容没有icon时，需要去除图标布局
            if ((yandexNativeAd.getAdAssets() == null
                    || yandexNativeAd.getAdAssets().getIcon() == null
                    || yandexNativeAd.getAdAssets().getIcon().getBitmap() == null)
                    && yandexNativeAd.getAdType() != NativeAdType.APP_INSTALL
                    && iconView.getParent() instanceof TIconView) {
                TIconView tIconView = (TIconView) iconView.getParent();
                tIconView.setVisibility(View.GONE);
            }
            // Binding comes last, so every view chosen above and the icon visibility are settled
            // when Yandex takes over the views.
            yandexNativeAd.bindNativeAd(builder.build());
        } catch (Exception e) {
            // Any failure is only logged, so the holder stays on screen with the ad unbound rather
            // than crashing.
            AdLogUtil.Log().w(tag, e.getMessage());
        }
    }

    @Override
    public void setHeadlineView(View headlineView) {
        // These setters only store references; nothing is bound until setNativeAd reads them.
        this.headlineView = headlineView;
    }

    @Override
    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    @Override
    public void setFeedback(View feedback) {
        this.feedbackView = feedback;
    }

    @Override
    public void setSponsored(View sponsored) {
        this.sponsoredView = sponsored;
    }

    @Override
    public void setDomain(View domain) {
        this.domainView = domain;
    }

    @Override
    public void setPrice(View price) {
        this.priceView = price;
    }
}
