package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

/**
 * Only load and close are forwarded, to AdManager as Intertitial's own callbacks do. A failed load
 * or show reports nothing, so code waiting on intertitialLoaded() gets no signal.
 */
class IntertitialLoadListener implements IAdLoadListener {
    private Intertitial intertitial = null;
    public IntertitialLoadListener(Intertitial intertitial) {
        this.intertitial = intertitial;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        AdManager.getInstance().intertitialClosed();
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
        AdManager.getInstance().intertitialLoaded();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onUserEarnedReward() {

    }

}
