package com.zaldenex.sgsdkcommon.core;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.welrevio.client.api.WELREVIO;

/**
 * Extends MultiDexApplication so multidex is installed in attachBaseContext. Each WELREVIO hook runs
 * after its super call.
 */
public class WELREVIOApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        WELREVIO.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so multidex is already installed.
        WELREVIO.getInstance().onApplicationAttachBaseContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WELREVIO.getInstance().onApplicationTerminate(this);
    }
}
