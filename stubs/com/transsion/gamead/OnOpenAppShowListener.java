/*
 * Stand-in for the game-ad API's app-open show listener (com.transsion.gamead), an ad service that
 * is not served.
 */
package com.transsion.gamead;

public interface OnOpenAppShowListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
    void onAdError(int code, String message);
}
