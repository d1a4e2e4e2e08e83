package com.zaldenex.sgsdkcommon.delegate;

/**
 * Ad events raised by the ad manager; ADCore forwards each one to JavaScript and drops it while
 * the engine is not ready.
 */
public interface IADDelegate {

    /**
     * 当Banner广告准备完成可以播放的时候使用
     * */
    public void bannerLoaded();

    /**
     * 当Rewarded广告准备完成可以播放的时候使用
     * */
    public void rewardedLoaded();

    /**
     * 当Intertitial广告准备完成可以播放的时候使用
     * */
    public void intertitialLoaded();

    /**
     * 当Intertitial广告关闭的时候使用
     *
     * @param interstitialType 广告类型
     * @param success 事件是否成功
     * */
    public void interstitialClosed(String interstitialType,boolean success);

    /**
     * 当RewardVideo广告关闭的时候使用
     *
     * @param reawdKey 广告类型
     * @param reward 是否有奖励
     * */
    public void rewardVideoClosed(String reawdKey,boolean reward);

    /**
     * 当看完RewardVideo广告后获取奖励时使用
     *
     * @param reawdKey 广告类型
     * */
    public void getRewarded(String reawdKey);

    /**
     * RewardVideo广告发生变化后使用
     *
     * @param isReady 是RewardVideo广告是否可用
     * */
    public void rewardChange(boolean isReady);
}
