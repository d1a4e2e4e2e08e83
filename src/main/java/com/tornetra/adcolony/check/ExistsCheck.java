/*
 * Supplies AdColony executors to the common ad layer: interstitial, banner and video instances
 * built on a Context and Network. Native, splash, native view holder and query-price requests
 * return null. The interface init only logs. The SDK itself is configured lazily through the
 * static initAdColony, which each executor calls before loading. Its static flag is shared by all
 * executors, so configuration happens at most once per process after it succeeds.
 */
package com.tornetra.adcolony.check;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.tornetra.adcolony.excuter.AdColonyBanner;
import com.tornetra.adcolony.excuter.AdColonyInter;
import com.tornetra.adcolony.excuter.AdColonyVideo;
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

import app.core.context.AppContext;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * Set only after AdColony.configure returns true and never cleared. Once it is set, later
     * calls skip configuration even if they pass a different appId.
     */
    private static boolean adColonyConfigured = false;

    /**
     * Returns true at once if configured; otherwise it configures with default AdColonyAppOptions
     * on the application context. A false result leaves the flag false, so the next load retries
     * configuration. The return value is the flag, which equals the configure result on this path.
     */
    public static boolean initAdColony(String appId) {
        if (adColonyConfigured) {
            return true;
        }
        long start = System.currentTimeMillis();
        AdColonyAppOptions options = new AdColonyAppOptions();
        boolean result = AdColony.configure((Application) AppContext.getContext().getApplicationContext(), options, appId);
        if (result) {
            adColonyConfigured = true;
        }
        // Logs how long configure took, in milliseconds, along with its outcome.
        AdLogUtil.Log().d("AdColony ExistsCheck", "init time " + (System.currentTimeMillis() - start) + " result " + result);
        return adColonyConfigured;
    }

    /**
     * No SDK work happens here; configuration waits until an executor first loads with its
     * network's application id.
     */
    @Override
    public void init(@NonNull Context context, AdSourceConfig data) {
        AdLogUtil.Log().d("AdColony ExistsCheck", "init");
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        // A null return marks this format as not provided by the AdColony adapter; the same holds
        // for getNative, getSplash and getQueryPrice.
        return null;
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adStyle) {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new AdColonyInter(context, network);
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int adStyle) {
        // adStyle is ignored; AdColonyBanner always requests the BANNER size.
        return new AdColonyBanner(context, network);
    }


    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new AdColonyVideo(context, network);
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }
}
