/*
 * Base for the ironsource load workers: it stores the activity, ad id and task name, and fetches
 * the AdPlatform at construction so that each subclass's load() can call it through adManager.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import adcluster.sdk.internal.core.AdPlatform;

public abstract class IronSourceWorker extends Worker {

    public Activity activity;
    public String adId;
    public AdPlatform adManager;
    public String networkName = "ironsource";
    public String taskName;

    public IronSourceWorker(String taskName) {
        super(taskName);
        adManager = AdClusterDelegate.getInstance().getPlatform(taskName);
    }

    public IronSourceWorker(String taskName, Activity activity, String adId) {
        super(taskName);
        this.taskName = taskName;
        this.activity = activity;
        this.adId = adId;
        // networkName's initializer has already run by this point, so this looks up "ironsource";
        // the one-argument constructor keys the lookup on taskName instead.
        adManager = AdClusterDelegate.getInstance().getPlatform(networkName);
    }
}
