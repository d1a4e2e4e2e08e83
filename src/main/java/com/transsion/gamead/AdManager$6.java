package com.transsion.gamead;

import android.app.Activity;

/**
 * Carries the arguments for the app-open show. Its only work is to post the show onto the
 * initializer's handler, where the ad switch is checked.
 */
class AdManager$6 implements Runnable {
                final AdManager adManager;
                final Activity[] curActivity;
                final int maxLoadToShowSeconds;
                final AdLoadListener loadListener;

                AdManager$6(AdManager adManager, Activity[] curActivity, int maxLoadToShowSeconds, AdLoadListener loadListener) {
                    this.adManager = adManager;
                    this.curActivity = curActivity;
                    this.maxLoadToShowSeconds = maxLoadToShowSeconds;
                    this.loadListener = loadListener;
                }

                @Override
                public void run() {
                    AdInitializer.getInstance().handler.post(new AdManager$6$1(this));
                }
            }
