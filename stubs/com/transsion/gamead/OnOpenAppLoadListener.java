/*
 * Stand-in for the game-ad API's app-open load listener (com.transsion.gamead), an ad service that
 * is not served.
 */
package com.transsion.gamead;

public interface OnOpenAppLoadListener {
    void onAdLoaded();
    void onAdError(int code, String message);
}
