/*
 * Loads and shows an AppLovin rewarded video for one network slot. initVideo starts SDK
 * initialization and creates an incentivized interstitial bound to the zone id. onVideoStartLoad
 * preloads into that object, deferring through waitingForLoad until the init callback replays the
 * request. No ad is kept here: isLoaded asks the SDK object for readiness. onVideoShow passes
 * reward, playback, display and click listeners to its show call, turning a verified reward into
 * onReward and display events into impression, close and click reports.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

import java.util.Map;

public class AppLovinVideo extends BaseVideo {

    /**
     * Set only by the init callback; loads issued before it are deferred.
     */
    private boolean sdkInitialized = false;
    private boolean waitingForLoad = false;

    /**
     * Holds the zone binding and the preloaded ad; null means init has not succeeded or destroyAd
     * ran.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;

    public AppLovinVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Dropping the object makes isLoaded false and makes any later show report a show error.
        incentivizedAd = null;
        AdLogUtil.Log().d("applovin_log", "destroyAd " + getLogString());
    }

    @Override
    protected void initVideo() {
        Context context = null;
        if (mContext != null && mContext.get() != null) {
            context = mContext.get();
        }
        // A missing context or network stops before initialization, so sdkInitialized stays false
        // and loads keep waiting.
        if (context == null) {
            return;
        }
        if (mNetwork == null) {
            return;
        }

        long startInitTime = System.currentTimeMillis();
        // Initialization uses the application context from CoreUtil; the held context is only
        // checked for presence.
        AppLovinSdk sdk = ExistsCheck.initAppLovin(CoreUtil.getContext(), mNetwork.getApplicationId(),
                configuration -> {
                    onSdkInitialized(startInitTime, configuration);
                });

        if (sdk == null) {
            return;
        }

        // The zone id is fixed here at creation, so onVideoStartLoad passes no zone.
        incentivizedAd = AppLovinIncentivizedInterstitial.create(mNetwork.getCodeSeatId(), sdk);
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Shows whatever the SDK object holds; isLoaded is not checked again here.
        if (incentivizedAd != null) {
            incentivizedAd.show(activity, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                            AdLogUtil.Log().d("applovin_log", "userRewardVerified " + getLogString());
                            // Only a verified reward leads to onReward; over-quota and rejected
                            // results do nothing.
                            onReward();
                        }

                        @Override
                        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                            // Failure codes are only logged, under their names; any other code is
                            // silently ignored.
                            if (responseCode == AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO) {
                                AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_USER_CLOSED_VIDEO");
                            } else if (responseCode == AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT
                                    || responseCode == AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR) {
                                AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_SERVER_TIMEOUT or INCENTIVIZED_UNKNOWN_SERVER_ERROR");
                            } else if (responseCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED) {
                                AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_NO_AD_PRELOADED");
                            }
                        }

                    }, new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {

                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            // Impression, close and click are reported without ad info, as in the
                            // other AppLovin adapters.
                            adImpression(null);
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            adClosed();
                        }
                    }, appLovinAd -> handleAdClick(appLovinAd)
            );
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("applovin_log", "onVideoShow,incentivizedInterstitial is null");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        AdLogUtil.Log().d("applovin_log", "onVideoStartLoad isInit " + sdkInitialized + " isWaitingLoad " + waitingForLoad);
        // Before init the request is only remembered; onSdkInitialized calls back into this
        // method.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        waitingForLoad = false;
        // With no SDK object the load ends with neither a loaded nor a failed report.
        if (incentivizedAd == null) {
            return;
        }

        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // The received ad is not stored here; isLoaded and onVideoShow rely on the SDK
                // object alone.
                AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                adLoaded();
            }

            @Override
            public void failedToReceiveAd(int i) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd i = " + i + getLogString());
                // The SDK's error code is passed through unchanged.
                adFailedToLoad(new TAdErrorCode(i, "AppLovinVideo --> failedToReceiveAd"));
            }
        });
    }

    /**
     * Runs on the SDK's init callback; the time elapsed since initVideo is logged before any
     * deferred load is replayed.
     */
    private void onSdkInitialized(long startInitTime, AppLovinSdkConfiguration configuration) {
        AdLogUtil.Log().d("applovin_log", "video onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - startInitTime));
        sdkInitialized = true;
        if (waitingForLoad) {
            onVideoStartLoad();
        }
    }

    private void handleAdClick(AppLovinAd appLovinAd) {
        adClicked(null);
    }


    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK object on each call rather than tracked by this class.
        return this.incentivizedAd != null && this.incentivizedAd.isAdReadyToDisplay();
    }
}
