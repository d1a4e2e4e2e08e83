/*
 * Tracks one ad unit per slot (banner, interstitial, reward video) for the whole process and moves
 * each one through the ADState values. Each setter stores a unit and either queues it with the
 * ADLoader singleton or loads it at once. The onAd* callbacks find the unit for an ADType, then
 * set its state and log. Display calls run on the activity's UI thread, taken from CoreManager.
 * startPreloading starts the ADLoader timer.
 */
package com.belvalin.lib.core;

import sdk.core.tool.util.Logger;

public class ADManager {
    public enum ADType {
        banner,
        intertitial,
        rewardVideo
    };

    public enum ADState {
        idle,
        loading,
        loaded,
        playing
    }
    private AdUnit bannerAd;
    private AdUnit interstitialAd;
    private AdUnit rewardVideoAd;
    private static class ADManagerHolder{
        private static ADManager instance = new ADManager();
    }
    private ADManager() {
        bannerAd = null;
        interstitialAd = null;
        rewardVideoAd = null;
    }

    /**
     * Any ADType other than banner and intertitial, which leaves only rewardVideo, maps to the
     * reward slot; a slot that was never set returns null.
     */
    private AdUnit getAdByType(ADType adType) {
        if (adType == ADType.banner) {
            return bannerAd;
        }else if (adType == ADType.intertitial) {
            return interstitialAd;
        }
        return rewardVideoAd;
    }
    public static ADManager getInstance() {
        return ADManagerHolder.instance;
    }
    public AdUnit getBannerAd() {
        return bannerAd;
    }

    public AdUnit getInterstitialAd() {
        return interstitialAd;
    }

    public AdUnit getRewardVideoAd() {
        return rewardVideoAd;
    }
    /**
     * Only the banner type does anything. The banner is looked up again inside the Runnable, so if
     * setBannerAd swaps in a new unit before the UI thread runs it, the new unit is the one
     * displayed.
     */
    public void showBanner(ADType adType) {
        if (adType == ADType.banner) {
            CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ADManager.getInstance().getBannerAd().display();
                }
            });
        }
    }

    /**
     * State is set to loading before load() runs, so onAdLoaded or onAdLoadFailed, even when
     * called from inside load(), overwrite it rather than being overwritten by it.
     */
    public void loadAd(final AdUnit ad) {
        if (ad.canLoad() == false) return;
        ad.setState(ADState.loading);
        ad.load();
        Logger.log(ad.getName() + " load");
    }

    public void onAdClicked(ADType adType) {
        final AdUnit ad = getAdByType(adType);

    }
    /**
     * Closing, a failed load and a failed show all put the unit back to idle.
     */
    public void onAdClosed(ADType adType) {
        final AdUnit ad = getAdByType(adType);
        ad.setState(ADState.idle);
        Logger.log(ad.getName() + " onAdClosed");
    }

    public void onAdImpression(ADType adType) {
        final AdUnit ad = getAdByType(adType);

    }
    public void onAdRewarded(ADType adType) {
        final AdUnit ad = getAdByType(adType);

    }

    public void onAdLoadFailed(ADType adType, int errorcode, String error) {
        final AdUnit ad = getAdByType(adType);
        ad.setState(ADState.idle);
        Logger.log(ad.getName() + " onAdLoadFailed errorcode=" + errorcode);
    }
    public void onAdLoaded(ADType adType) {
        final AdUnit ad = getAdByType(adType);
        ad.setState(ADState.loaded);
        Logger.log(ad.getName() + " onAdLoaded");
    }
    public void onAdShowFailed(ADType adType, String error1, String error2) {
        final AdUnit ad = getAdByType(adType);
        ad.setState(ADState.idle);
        Logger.log(ad.getName() + " onAdShowFailed error1= " + error1 + " error2= " + error2);
    }
    public void onAdShown(ADType adType) {
        final AdUnit ad = getAdByType(adType);

        Logger.log(ad.getName() + " onAdShown");
    }

    /**
     * With isAddToADLoader true, the unit is only queued with ADLoader and is not loaded here.
     * Otherwise it goes through loadAd, which still skips it when canLoad() is false.
     */
    public void setBannerAd(AdUnit bannerAd, boolean isAddToADLoader) {
        this.bannerAd = bannerAd;
        if (isAddToADLoader) {
            ADLoader.getInstance().addAd(this.bannerAd);
        }else{
            loadAd(bannerAd);
        }
    }

    public void setInterstitialAd(AdUnit interstitialAd, boolean isAddToADLoader) {
        this.interstitialAd = interstitialAd;
        if (isAddToADLoader) {
            ADLoader.getInstance().addAd(this.interstitialAd);
        }else{
            loadAd(interstitialAd);
        }
    }

    public void setRewardVideoAd(AdUnit rewardVideoAd, boolean isAddToADLoader) {
        this.rewardVideoAd = rewardVideoAd;
        if (isAddToADLoader) {
            ADLoader.getInstance().addAd(this.rewardVideoAd);
        } else {
            loadAd(rewardVideoAd);
        }
    }

    /**
     * State becomes playing on the calling thread before show() is posted, and the log line is
     * written before show() actually runs on the UI thread. When canShow() is false nothing
     * happens and no callback is made.
     */
    public void showAd(ADType adType) {
        final AdUnit ad = getAdByType(adType);
        if (ad.canShow()) {
            ad.setState(ADState.playing);
            CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.show();
                }
            });
            Logger.log(ad.getName() + " show");
        }
    }

    public void startPreloading() {
        ADLoader.getInstance().startLoading();
    }
}
