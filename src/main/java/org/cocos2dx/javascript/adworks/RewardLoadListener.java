package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

/**
 * Load, close and earned reward are forwarded; load and show failures are ignored.
 */
class RewardLoadListener implements IAdLoadListener {
    private Reward reward = null;
    public RewardLoadListener(Reward reward) {
        this.reward = reward;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        reward.closed();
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
        reward.loaded();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onUserEarnedReward() {
        // The reward is signalled apart from close; closed() alone does not mean the user earned
        // it.
        reward.rewarded();
    }

}
