/*
 * Stand-in for the WELREVIO SDK's ad callback (com.welrevio.client.api.callback), which is not
 * served: each call names the ad unit, then the ad source.
 */
package com.welrevio.client.api.callback;

public interface IAdShowListener {
    void onAdShowFailed(String unitId, String source, String reason);
    void onAdShown(String unitId, String source);
    void onAdLeftApplication(String unitId, String source);
    void onAdClosed(String unitId, String source);
    void onAdLoaded(String unitId, String source);
    void onAdLoadFailed(String unitId, String source, int code, String reason);
    void onAdClicked(String unitId, String source);
    void onAdHadRewared(String unitId, String source, String rewardType);
}
