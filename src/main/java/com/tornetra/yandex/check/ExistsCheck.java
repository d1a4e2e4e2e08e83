/*
 * Supplies the Yandex ad executors to the shared ad framework and owns the one-time start-up of
 * the Yandex SDK. The factory methods each return a new executor bound to the given context and
 * network, except getQueryPrice, which returns null. The banner, interstitial and native executors
 * call initYandex before every load, so the SDK is started lazily on the first load, not by init.
 * The static isInit flag is shared by all instances and becomes true only once the SDK reports
 * completion.
 */
package com.tornetra.yandex.check;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.yandex.executer.YandexBanner;
import com.tornetra.yandex.executer.YandexInterstitial;
import com.tornetra.yandex.executer.YandexNative;
import com.tornetra.yandex.executer.YandexSplash;
import com.tornetra.yandex.executer.YandexVideo;
import com.tornetra.yandex.holder.YandexNativeViewHolder;
import com.transsion.core.CoreUtil;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExistsCheck implements IBaseAdSummary {
    /**
     * Static, so one flag covers every ExistsCheck and every executor. It is written only from the
     * SDK's completion callback, so it stays false while an initialize call is still in progress.
     */
    private static final AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Runs listener once the SDK is ready: at once if a previous initialization has completed,
     * otherwise from the SDK's own completion callback.
     */
    public static void initYandex(InitializationListener listener) {
        // Consent and age flags are pushed on every call, before the early return, so current
        // AppStartInfo values reach the SDK even after initialization has finished.
        MobileAds.setUserConsent(AppStartInfo.userConsent);
        MobileAds.setAgeRestrictedUser(AppStartInfo.ageRestrictedUser);

        if (isInit.get()) {
            listener.onInitializationCompleted();
            return;
        }

        // 初始化广告
        MobileAds.initialize(CoreUtil.getContext(), new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                AdLogUtil.Log().d("ExistsCheck", "Yandex onInitializationCompleted");
                // The flag is set before the caller's listener runs, so any initYandex call made
                // from inside that listener takes the immediate path.
                isInit.set(true);
                listener.onInitializationCompleted();
            }
        });
    }

    @Override
    public BaseBanner<View> getBanner(Context context, Network network, int width, int height) {
        return new YandexBanner(context, network);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new YandexInterstitial(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int count) {
        return new YandexNative(context, network, count);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new YandexNativeViewHolder();
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // No price-query object is supplied for this ad source.
        return null;
    }

    @Override
    public BaseSplash<View> getSplash(Context context, Network network) {
        return new YandexSplash(context, network);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new YandexVideo(context, network);
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig config) {
        // Only switches SDK logging on or off from config.isDebug; SDK initialization is left to
        // initYandex.
        MobileAds.enableLogging(config.isDebug);
    }
}
