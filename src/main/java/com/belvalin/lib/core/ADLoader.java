/*
 * Keeps one shared list of ad units with no duplicates. startLoading runs loopAds once on the
 * calling thread and also schedules it on a background Timer, which fires at once and then every
 * interval seconds.
 */
package com.belvalin.lib.core;

import sdk.core.tool.util.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ADLoader {
    private ArrayList<AdUnit> ads = new ArrayList<AdUnit>();

    private static class ADLoaderHolder{
        private static ADLoader instance = new ADLoader();
    }

    private float interval = 5.0f;

    public static ADLoader getInstance(){
        return ADLoaderHolder.instance;
    }

    public void addAd(AdUnit ad) {
        if (ads.contains(ad)) return;
        ads.add(ad);
    }

    public void loopAds() {
        int length = ads.size();
        for (int i = 0; i < length; i++) {
        }
    }

    public void removeAd(AdUnit ad) {
        if (ads.contains(ad)) {
            ads.remove(ad);
        }
    }

    public void startLoading() {
        Logger.log("ADLoader startToLoad");
        Timer timer = new Timer();
        // The int cast applies to interval before the multiply, so 5.0f gives a 5000 ms period,
        // and a value such as 2.5f would become 2000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                ADLoader.getInstance().loopAds();
            }

        }, 0, (int)interval * 1000);
        loopAds();
    }
}
