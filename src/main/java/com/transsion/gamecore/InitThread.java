/*
 * Background startup sequence started by GameCoreInitializer.init. It waits for GSLB setup, then
 * fetches the advertising id, registers the stat tracker and resolves the channel. For apps whose
 * package name hash differs from a fixed value, it also sends the package name to a content
 * provider and tracks whether that update succeeded.
 */
package com.transsion.gamecore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.gamecore.statistics.GameCoreStatTracker;
import com.transsion.gamecore.track.BaseTracker;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.MD5Utils;
import com.transsion.gslb.GslbSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class InitThread extends Thread {
    public final  GameCoreInitializer initializer;

    public InitThread(GameCoreInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public final void run() {
        if (initializer.debuggable)
            Log.i("SDK", "GameCoreInitializer begin");
        {
            // Blocks for at most 30 seconds until the latch handed to GslbInitCallback reaches
            // zero. On timeout the steps below run anyway, and an interrupt ends the thread with a
            // RuntimeException.
            CountDownLatch initSignal = new CountDownLatch(1);
            GslbSdk.init(initializer.application, GameCoreInitializer.hosts, new GslbInitCallback(initSignal));
            try {
                initSignal.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        DeviceInfo.getGAIdInThread();
        TrackerHelper.addObserver(new GameCoreStatTracker());
        GameCoreInitializer.initChannelData();
        Context context = initializer.application;
        String packageName = context.getPackageName();
        String appPn = "05ef18194e7ba2e26e20b21238aea1be";
        String currentPn = MD5Utils.md5(packageName);
        if (!appPn.equals(currentPn)) {
            Uri uri = Uri.parse("content://com.statistics.tg.GameInfoProvider");
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", packageName);
            contentValues.put("digest", "digest");
            String result = "fail";
            try {
                // Any exception from the provider update leaves result as "fail", and the tracker
                // event is sent either way.
                contentResolver.update(uri, contentValues, null,  null);
                result = "success";
            } catch (Exception ignore) {
            }
            new BaseTracker().target("init").action("startAHA").result(result).submit();
        }
        if (initializer.debuggable)
            Log.i("SDK", "GameCoreInitializer end");
    }
}
