/*
 * Base for AdMob ad tasks; it holds the activity, ad id and task name and looks up the platform
 * client from AdClusterDelegate when constructed.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import adcluster.sdk.internal.core.AdPlatform;

/**
 * admob 广告任务的基类
 * 包含每个广告任务公用字段
 */
public abstract class AdmobWorker extends Worker {
    public Activity activity;
    public String adId;
    public String taskName;
    public AdPlatform adClient;
    /**
     * Field initializers run right after super(name), so platformName is already "admob" when the
     * constructor body uses it.
     */
    public String platformName = "admob";
    public AdmobWorker(String name, Activity activity, String adId) {
        super(name);
        this.taskName = name;
        this.activity = activity;
        this.adId = adId;
        adClient = AdClusterDelegate.getInstance().getPlatform(platformName);
    }
    /**
     * Looks up the client under the given name instead of "admob" and leaves activity, adId and
     * taskName null.
     */
    public AdmobWorker(String name) {
        super(name);
        adClient = AdClusterDelegate.getInstance().getPlatform(name);
    }
}
