/*
 * Stand-in for the game-ad API's load listener (com.transsion.gamead), an ad service that is not
 * served.
 */
package com.transsion.gamead;

public interface GameAdLoadListener {
    void onAdLoaded();
    void onAdFailedToLoad(int code, String reason);
}
