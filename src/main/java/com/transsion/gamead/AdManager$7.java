package com.transsion.gamead;

import com.transsion.gamead.logging.GadLog;

/**
 * The ad switch is checked when the task runs, not when it is created. When the switch is off this
 * only logs, and loadListener is never called.
 */
class AdManager$7 implements Runnable {
        final AdManager adManager;
        final  AdLoadListener loadListener;

        AdManager$7(AdManager adManager, AdLoadListener loadListener) {
            this.adManager = adManager;
            this.loadListener = loadListener;
        }

        @Override
        public void run() {
            if (!AdManager.isAdEnabled()) {
                GadLog.notice("GAD_Native", "Native ad is closed while call load native.");
            } else {
                GadLog.info("GAD_Native", "Chose chanel to load native ad.");
                AdChannelRouter.getNativeChannel().load(loadListener);
            }
        }
    }
