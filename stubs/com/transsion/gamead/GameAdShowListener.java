/*
 * Stand-in for the game-ad API's interstitial show listener (com.transsion.gamead), an ad service
 * that is not served.
 */
package com.transsion.gamead;

public interface GameAdShowListener {
    void onShow();
    void onClose();
    void onShowFailed(int code, String reason);
    void onClick();
    void onAdImpression();
}
