package com.transsion.gamead;

import com.transsion.gamead.impl.AppOpenAd2;
import com.transsion.gamead.logging.GadLog;

/**
 * Runs on the initializer's handler. It checks the ad switch again at that moment, then shows
 * using the first element of the shared activity array.
 */
class AdManager$6$1 implements Runnable {
    final AdManager$6 outerTask;

    AdManager$6$1(AdManager$6 outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        if (!AdManager.isAdEnabled()) {
            GadLog.notice("GAD_Open", "App open ad is closed.");
            return;
        }
        AppOpenAd2 appOpenAd = AdChannelRouter.getAppOpenAd();
        AdManager$6 task = outerTask;
        appOpenAd.show(task.curActivity[0], task.maxLoadToShowSeconds, task.loadListener);
    }
}
