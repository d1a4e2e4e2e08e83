/*
 * Stand-in for the game-ad API's banner listener (com.transsion.gamead), an ad service that is not
 * served.
 */
package com.transsion.gamead;

public interface GameAdBannerListener {
    void onAdLoaded();
    void onAdFailedToLoad(int code, String reason);
    void onAdOpened();
    void onAdImpression();
    void onAdClosed();
}
