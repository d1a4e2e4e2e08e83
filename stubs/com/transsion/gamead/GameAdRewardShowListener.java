/*
 * Stand-in for the game-ad API's reward show listener (com.transsion.gamead), an ad service that
 * is not served.
 */
package com.transsion.gamead;

public interface GameAdRewardShowListener {
    void onShow();
    void onClose();
    void onShowFailed(int code, String reason);
    void onUserEarnedReward(GameRewardItem reward);
    void onClick();
    void onAdImpression();
}
