/*
 * Exposes InMobi ad objects to the common mediation layer. Banner, interstitial, rewarded and
 * price-query objects are built here and wrapped by InMobiFactory, and a native view holder is
 * returned directly. The native and splash getters return null, and the init override has an empty
 * body; SDK start-up goes through the static initInmobi.
 */
package com.tornetra.inmobi.check;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.holder.NativeAdViewHolder;
import com.tornetra.inmobi.mock.InMobiFactory;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {
    public static final String TAG = "inmobi";

    @Override
    public void init(@NonNull Context context, AdSourceConfig adSourceConfig) {

    }

    /**
     * A null context returns without calling InMobiSdk.init. Exceptions from building the consent
     * JSON or from init are logged and not rethrown, so callers get no error back.
     */
    public static void initInmobi(Context context, String appId, SdkInitializationListener initializationListener) {
        if (context == null) {
            return;
        }
        try {
            JSONObject privacyObj = new JSONObject();
            // The privacy object sent to the SDK marks GDPR consent as available.
            privacyObj.put("gdpr_consent_available", true);

            InMobiSdk.init(context, appId, privacyObj, initializationListener);
        } catch (Exception e) {
            AdLogUtil.Log().e(TAG, "ExistsCheck --> InMobi --> " + Log.getStackTraceString(e));
        }
    }

    /**
     * The bannerSize is passed through to the banner ad; style is not used.
     */
    @Override
    public BaseBanner getBanner(Context act, Network network, int bannerSize, int style) {
        return InMobiFactory.createBaseBanner(act, network,
                new InMobiBannerAd(act, network, bannerSize));
    }

    @Override
    public BaseNative getNative(Context act, Network network, int style) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context activity, Network network) {
        return InMobiFactory.createBaseInterstitial(activity, network,
                new InMobiInterstitialAd(activity, network));
    }

    @Override
    public BaseVideo getVideo(Context act, Network network) {
        return InMobiFactory.createBaseVideo(act, network, new InMobiRewardAd(act, network));
    }

    @Override
    public BaseSplash getSplash(Context act, Network network) {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {

        // A new InMobiBidding is made on each call, so banner size and tracking are not shared
        // between queries.
        return InMobiFactory.createBaseQueryPrice(new InMobiBidding());
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

}
