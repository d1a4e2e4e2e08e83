/*
 * An ad load listener built around a Banner. It implements every IAdLoadListener callback with an
 * empty body, so load, show, click and reward events produce no action here and are passed to
 * neither the banner nor AdManager.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

class BannerLoadListener implements IAdLoadListener {
    private Banner banner = null;
    public BannerLoadListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(String msg) {

    }

    @Override
    public void onAdFailedToShow(String msg) {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdLeaveApplication() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onUserEarnedReward() {

    }

}
