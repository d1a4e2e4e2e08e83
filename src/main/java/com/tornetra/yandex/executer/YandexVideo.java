/*
 * Loads and shows a Yandex rewarded ad through the BaseVideo hooks. initVideo creates the loader
 * and its load listener once, and that listener stores a loaded ad in mRewardedAd.
 * onVideoStartLoad depends on that loader and sends the request for the network's seat id.
 * isLoaded reports whether an ad is stored. onVideoShow attaches an event listener that forwards
 * impression, reward, click and close to the base class; a dismissal clears the ad, so each loaded
 * ad is shown once. destroyAd detaches both listeners and drops the loader and the ad.
 */
package com.tornetra.yandex.executer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.yandex.check.ExistsCheck;
import com.transsion.core.CoreUtil;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class YandexVideo extends BaseVideo {
    /**
     * Holds the ad from onAdLoaded until it is dismissed or destroyAd runs, and isLoaded depends
     * only on this field.
     */
    private RewardedAd mRewardedAd;
    private RewardedAdLoader mRewardedAdLoader;
    private final String TAG = "YandexVideo";

    public YandexVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected void onVideoStartLoad() {
        // initVideo must run before this method; without a loader the load fails at once with
        // ERROR_SHOW_EXCEPTION and no request is sent.
        if (null == mRewardedAdLoader) {
            adFailedToLoad(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        // The request is sent only after Yandex init completes, and not once a destroy has cleared
        // the loader. The seat id from the network config is the ad unit.
        ExistsCheck.initYandex(() -> {
            if (null == mRewardedAdLoader) {
                return;
            }
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(mNetwork.getCodeSeatId()).build();
            mRewardedAdLoader.loadAd(adRequestConfiguration);
        });
    }

    @Override
    protected void initVideo() {
        // Later calls do nothing, so the loader and its listener are created only once per
        // instance, until destroyAd clears the loader.
        if (null == mRewardedAdLoader) {
            mRewardedAdLoader = new RewardedAdLoader(CoreUtil.getContext());
            mRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    AdLogUtil.Log().d(TAG, "yandex rewarded onAdLoaded" + getLogString() + "----->> ad info:" + (ad == null ? "" : ad.getInfo()));
                    mRewardedAd = ad;
                    // YandexVideo.this makes it plain that the base-class callbacks of the
                    // enclosing ad object are called, not members of the listener.
                    YandexVideo.this.adLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    AdLogUtil.Log().d(TAG, "yandex rewarded onAdFailedToLoad" + getLogString() + "----->> error info:" + (adRequestError == null ? "" : adRequestError.toString()));
                    // A null error maps to the generic request-failed code; otherwise the Yandex
                    // code and description are passed on unchanged.
                    YandexVideo.this.adFailedToLoad(null == adRequestError ? TAdErrorCode.ERROR_AD_REQUEST_FAILED : new TAdErrorCode(adRequestError.getCode(), adRequestError.getDescription()));
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return null != mRewardedAd;
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // A missing activity or a missing stored ad, for example after a dismissal, reports
        // ERROR_SHOW_EXCEPTION without calling show.
        if (activity == null || mRewardedAd == null) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        mRewardedAd.setAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdShown() {
                AdLogUtil.Log().d(TAG, "Rewarded is onAdImpression" + getLogString());
                // Impressions are counted from onAdShown only; onAdImpression below is
                // intentionally empty so nothing is reported twice.
                adImpression(null);
            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                if (adError != null) {
                    AdLogUtil.Log().w(TAG, "ad show failed, error :" + adError + getLogString());
                }
                // Failures use the fixed code 50001 together with Yandex's description, or
                // ERROR_SHOW_EXCEPTION when no error is given.
                onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION : new TAdErrorCode(50001, adError.getDescription()));
            }

            @Override
            public void onAdDismissed() {
                // Clearing the ad on dismissal makes isLoaded return false, so a new load is
                // needed before the next show.
                mRewardedAd = null;
                AdLogUtil.Log().d(TAG, "YandexVideo --> video is adClosed");
                adClosed();
            }

            @Override
            public void onRewarded(@NonNull Reward reward) {
                AdLogUtil.Log().d(TAG, "Yandex --> The user earned the reward." + getLogString());
                // The reward is passed on as soon as Yandex reports it, separately from the close
                // event.
                onReward();
            }

            @Override
            public void onAdClicked() {
                AdLogUtil.Log().d(TAG, "YandexVideop is clicked" + getLogString());
                adClicked(null);
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData data) {

            }
        });
        mRewardedAd.show(activity);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (mRewardedAdLoader != null) {
            // The load listener is detached first, so a request still in flight cannot store an ad
            // or call adLoaded on this destroyed object.
            mRewardedAdLoader.setAdLoadListener(null);
            mRewardedAdLoader = null;
        }

        if (null != mRewardedAd) {
            mRewardedAd.setAdEventListener(null);
            mRewardedAd = null;
        }
    }
}
