/*
 * Callbacks through which AdManager forwards ad events; event_name carries the placement type
 * stored when the ad was shown.
 */
package org.cocos2dx.javascript.adworks;

public interface IAdListener {
    void initertitialClosed(String event_name);
    void intertitialLoaded();
    void logEvent(String event_name, String params);
    void rewardClosed(String event_name, boolean isComplete);
    void rewardLoaded();
}
