/*
 * Base for AppLovin MAX workers, holding the task name, activity, ad id and the AdPlatform from
 * AdClusterDelegate that subclasses load through.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import adcluster.sdk.internal.core.AdPlatform;

public abstract class ApploveinMaxWorker extends Worker {
    public String taskName;
    public Activity activity;
    public String adId;
    public String platformName = "applovinmax";
    public AdPlatform adProvider;

    /**
     * s serves both as the worker name and as the platform key; taskName, activity and adId stay
     * null.
     */
    public ApploveinMaxWorker(String s) {
        super(s);

        adProvider = AdClusterDelegate.getInstance().getPlatform(s);

    }

    public ApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName);

        this.taskName = taskName;
        this.activity = activity;
        this.adId = adId;
        // platformName already holds "applovinmax" here, because field initializers run after
        // super returns and before this body.
        adProvider = AdClusterDelegate.getInstance().getPlatform(platformName);
    }

}
