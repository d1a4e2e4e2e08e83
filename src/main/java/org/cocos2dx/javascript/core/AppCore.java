/*
 * Holds one lazily created instance whose init starts the app's tool, analytics, SDK, event
 * logging and ad layers in a fixed order. Every step reads the activity stored in
 * CoreData.appActivity, so that field must be set before init runs. The SDK step initializes the
 * core SDK first and then attaches adapters for init, login and purchase callbacks.
 */
package org.cocos2dx.javascript.core;

import sdk.core.tool.util.Logger;
import sdk.core.tool.util.ToolManager;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.aha.R;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.iap.IapManager;
import com.zaldenex.sgsdkcommon.logIn.LoginManager;

import org.cocos2dx.javascript.ad.ADCore;
import org.cocos2dx.javascript.adapter.IapAdapter;
import org.cocos2dx.javascript.adapter.LoginAdapter;
import org.cocos2dx.javascript.adapter.SDKInitAdapter;
import org.cocos2dx.javascript.adworks.AdManager;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.analytics.LogEvent;

public class AppCore {

    private void toolInit() {
        Logger.setTag("appcore");
        Logger.setDebug(false);
        ToolManager.init(CoreData.appActivity);
        ToolManager.setDebug(false);
    }


    public void firebaseInit() {
        FirebaseManager.instance.init(CoreData.appActivity);
    }

    private void sdkInit() {
        SDKCore.getInstance().init(CoreData.appActivity);
        SDKCore.getInstance().registerSDKInitDelegate(new SDKInitAdapter());
        LoginManager.getInstance().registeLoginDelegate(new LoginAdapter());
        IapManager.getInstance().registePurchaseDelegate(new IapAdapter());
    }

    private void adInit() {
        ADCore.getInstance().init();

        // Ad unit ids are read from string resources and assigned before AdManager.init, which
        // also receives the activity's frame layout.
        AdManager.getInstance().bannerId = CoreData.appActivity.getString(R.string.bannerId);
        AdManager.getInstance().interstitialId = CoreData.appActivity.getString(R.string.intertitialId);
        AdManager.getInstance().rewardId = CoreData.appActivity.getString(R.string.rewardId);
        AdManager.getInstance().init(CoreData.appActivity, CoreData.appActivity.getmFrameLayout());
    }

    private void mbiInit() {
        LogEvent.getInstance().init();
    }

    public void init() {
        toolInit();
        firebaseInit();
        sdkInit();
        mbiInit();
        adInit();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built then, and
     * JVM class initialization ensures that only one is made.
     */
    private static class InstanceHolder {
        private static AppCore instance = new AppCore();
    }

    public static AppCore getInstance() {
        return AppCore.InstanceHolder.instance;
    }

    private AppCore() {
    }

}
