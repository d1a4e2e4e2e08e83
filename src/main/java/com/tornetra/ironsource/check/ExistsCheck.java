/*
 * Serves as the IronSource ad source for the common ad layer. Only interstitial and rewarded video
 * are offered, and each is wrapped through IronSourceFactory. Banner, native, native view holder,
 * splash and price query all return null. It also holds the one-time SDK initialization that the
 * ad classes call before loading, guarded by a static flag.
 */
package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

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
import com.tornetra.ironsource.IronSourceInterstitial;
import com.tornetra.ironsource.IronSourceVideo;
import com.tornetra.ironsource.mock.IronSourceFactory;
import com.ironsource.mediationsdk.IronSource;
import com.transsion.core.CoreUtil;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * This static flag is shared by all ad classes and becomes true after the first
     * initISDemandOnly call.
     */
    private static boolean sdkInitialized = false;

    /**
     * The config is ignored here, because the SDK is started lazily by initIronSource on the first
     * load.
     */
    @Override
    public void init(@NonNull Context context, AdSourceConfig sourceConfig) {

    }

    /**
     * An empty key returns false with no SDK call. The first non-empty key sets the user id to the
     * advertiser id and initializes both ad units. Every later call returns true at once, even
     * with a different key, so the first key stays in effect.
     */
    public static boolean initIronSource(String appKey){
        if (TextUtils.isEmpty(appKey)){
            return false;
        }
        if (sdkInitialized){
            return true;
        }
        IronSource.setUserId(IronSource.getAdvertiserId(CoreUtil.getContext()));
        IronSource.initISDemandOnly(CoreUtil.getContext(),appKey,IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        sdkInitialized = true;
        return true;
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int networkId, int keepAliveSeconds) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return IronSourceFactory.createBaseInterstitial(context, network,new IronSourceInterstitial(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int keepAliveSeconds) {
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return IronSourceFactory.createBaseVideo(context, network,new IronSourceVideo(context, network));
    }
}
