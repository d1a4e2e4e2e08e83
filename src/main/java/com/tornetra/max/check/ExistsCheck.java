/*
 * Serves as the AppLovin MAX ad source: it returns MAX-backed executors for every format except
 * price query. It holds one static AppLovinSdk built lazily from settings. init only copies the
 * debug and test-device flags, and these take effect only if set before getAppLovinSdk first
 * builds the instance, because later calls return the cached one. initAdSource starts SDK
 * initialization only once that instance exists.
 */
package com.tornetra.max.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.executer.MaxBanner;
import com.tornetra.max.executer.MaxInterstitial;
import com.tornetra.max.executer.MaxNative;
import com.tornetra.max.executer.MaxSplash;
import com.tornetra.max.executer.MaxVideo;
import com.tornetra.max.holder.NativeAdViewHolder;

import java.util.Collections;

public class ExistsCheck implements IBaseAdSummary {
    /**
     * This public flag is read when the SDK is built, to turn verbose logging on.
     */
    public static boolean isDebug = false;
    public static final String MAX_TAG = "max_log";

    /**
     * Built by the first successful getAppLovinSdk call and reused afterwards. Later calls ignore
     * their context and sdkKey.
     */
    private static AppLovinSdk appLovinSdk;
    private static boolean testDeviceMode;

    /**
     * A cached instance is returned as is. With no cache, a null context returns null and nothing
     * is stored, so a later call can still build the instance. Otherwise the settings disable user
     * agent collection, add this device's advertising id in test mode, follow isDebug for logging
     * and apply AdMuteStatus.MUTE_ALL, and then the instance is cached.
     */
    public static AppLovinSdk getAppLovinSdk(Context context, String sdkKey) {
        if (appLovinSdk != null) {
            return appLovinSdk;
        }

        if (context == null) {
            return null;
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
        settings.setExtraParameter("user_agent_collection_enabled", "false");
        // The test device list holds exactly one entry, the advertising id that DeviceUtil returns
        // for this device.
        if (testDeviceMode) {
            String gaId = DeviceUtil.getGAId();
            settings.setTestDeviceAdvertisingIds(Collections.singletonList(gaId));
        }
        settings.setVerboseLogging(isDebug);
        settings.setMuted(AdMuteStatus.MUTE_ALL);
        appLovinSdk = AppLovinSdk.getInstance(sdkKey, settings, context);
        appLovinSdk.setMediationProvider("max");
        return appLovinSdk;
    }

    /**
     * If getAppLovinSdk has not yet built an instance, this does nothing, and the listener is not
     * called.
     */
    public static void initAdSource(AppLovinSdk.SdkInitializationListener listener) {
        if (appLovinSdk != null) {
            appLovinSdk.initializeSdk(listener);
        }
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig config) {
        // With a missing context or config, the flags keep their earlier values and only a log
        // line is written.
        if (context == null || config == null) {
            AdLogUtil.Log().d(MAX_TAG, "Max initialize exception");
            return;
        }
        isDebug = config.isDebug;
        testDeviceMode = config.testDevice;
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int networkId, int refresh) {
        return new MaxBanner(context, network, networkId);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new MaxInterstitial(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int num) {
        return new MaxNative(context, network, num);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new MaxSplash(context, network);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new MaxVideo(context, network);
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // Null here means this source offers no price query.
        return null;
    }
}
