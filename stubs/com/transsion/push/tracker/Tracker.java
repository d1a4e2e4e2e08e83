/*
 * Stand-in for the push SDK's tracker (com.transsion.push.tracker), which is not served: it logs
 * that it started.
 */
package com.transsion.push.tracker;

import com.transsion.push.utils.PushLogUtils;

public class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public void init() {
        PushLogUtils.LOG.info("Tracker init");
    }
}
