/*
 * Shows a native ad in a given view with a given binder and listener, but only if native ads are
 * open. The controller singleton is created on first use.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.GadLogger;

public final class NativeAdShower implements NativeAdCallback {
    public final GameNativeAdView adView;
    public final GameNativeAdViewBinder adViewBinder;
    public final GameAdShowListener showListener;

    public NativeAdShower(GameNativeAdView adView, GameNativeAdViewBinder adViewBinder, GameAdShowListener showListener) {
        this.adView = adView;
        this.adViewBinder = adViewBinder;
        this.showListener = showListener;
    }

    @Override
    public final void show(NativeAdController callback) {
        GadLogger.debug("GAD_Native", "User request to show native ad.");
        if (NativeAdController.instance == null) {
            NativeAdController.instance = new NativeAdController();
        }
        if (NativeAdController.isNativeAdOpen()) {
            GadLogger.debug("GAD_Native", "Chose chanel to show native ad.");
            NativeAdChannel.getInstance().show(adView, adViewBinder, showListener);
            return;
        }
        GadLogger.warn("GAD_Native", "Native ad is closed while call show native.");
    }
}
