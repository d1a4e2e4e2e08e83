package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

/**
 * Load, close and earned reward are forwarded, to AdManager as Reward's own callbacks do; load and
 * show failures are ignored.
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
        AdManager.getInstance().rewardClosed(false);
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
        AdManager.getInstance().rewardLoaded();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onUserEarnedReward() {
        // The reward is signalled apart from close; a close alone does not mean the user earned
        // it.
        AdManager.getInstance().rewardClosed(true);
    }

}
