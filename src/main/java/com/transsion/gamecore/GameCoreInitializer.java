/*
 * Holds the process-wide configuration of the game core: an Application, a background Executor, a
 * main-thread Handler, and channel and key strings. init builds one instance from a Builder,
 * publishes it under a lock and starts InitThread, which later fills the channel through
 * initChannelData. get() throws until init has stored the instance. The constructor falls back to
 * the AsyncTask thread pool and a main-looper Handler when the Builder leaves those unset.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.proguard.DebugSwitch;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.concurrent.Executor;

public final class GameCoreInitializer {
    static final String[] hosts = {"pay-api.example"};

    /**
     * Volatile so get() on other threads sees the instance published inside init without taking
     * the lock.
     */
    private static volatile GameCoreInitializer instance;

    public final Application application;
    public final Executor executor;
    public final Handler mainThreadHandler;
    public final boolean debuggable;
    public final String subId;
    public final String env;

    /**
     * Default channel, kept when neither ChannelHelper nor the manifest meta-data supplies one.
     */
    public String channel = "aha";
    /**
     * Not set by the constructor; obtainHttpHeader reads appKey at call time.
     */
    public String appKey;
    public String tpushAppId = "";
    public String tpushAppKey = "";

    @NonNull
    public static GameCoreInitializer get() {
        GameCoreInitializer gameSDKInitializer = instance;
        if (gameSDKInitializer == null)
            throw new NullPointerException("not init");
        return gameSDKInitializer;
    }

    public static Application getApp() {
        return get().application;
    }

    public static void init(Builder builder) {
        // These two run on every call, even when an instance already exists; only the steps after
        // the check happen once.
        CoreUtil.init(builder.application);
        NetStateSync.init();
        if (instance != null)
            return;
        // The instance is built outside the lock, so concurrent callers may each build one, but
        // only the first to reach the locked check is stored and starts InitThread.
        GameCoreInitializer gameSDKInitializer = builder.build();
        GameSDKUtils.LOG.getBuilder().setLogSwitch(gameSDKInitializer.debuggable);
        GameSDKUtils.LOG.i("GameCoreInitializer");
        synchronized (GameCoreInitializer.class) {
            if (instance != null)
                return;
            instance = gameSDKInitializer;
        }
        new InitThread(gameSDKInitializer).start();
    }

    /**
     * Channel resolution order is ChannelHelper first, then the game_channel manifest meta-data,
     * else the current value. For example, an empty helper result and no meta-data leave "aha". It
     * reads instance directly, so init must have run first; InitThread calls it.
     */
    public static void initChannelData() {
        String channel = ChannelHelper.getChannel();
        if (TextUtils.isEmpty(channel)) {
            // Get from application
            try {
                ApplicationInfo applicationInfo = instance.application.getPackageManager().getApplicationInfo(instance.application.getPackageName(), PackageManager.GET_META_DATA);
                instance.channel = applicationInfo.metaData.getString("game_channel", instance.channel);
                GameSDKUtils.LOG.i("default channel is " + instance.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instance.channel = channel;
        }

        if (DebugSwitch.isEnabled()) {
            Log.d("GCore_Info", "Config athena channel = " + instance.channel);
            AthenaAnalytics.setAccount((short) 0, instance.channel);
        }
    }

    private GameCoreInitializer(Builder builder) {
        this.application = builder.application;
        Executor executor = builder.executor;
        if (executor == null)
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        this.executor = executor;
        Handler mainThreadHandler = builder.mainThreadHandler;
        if (mainThreadHandler == null)
            mainThreadHandler = new Handler(Looper.getMainLooper());
        this.mainThreadHandler = mainThreadHandler;
        this.debuggable = builder.debuggable;
        this.subId = builder.subId;
        this.env = builder.env;
    }

    public String getEnv() {
        return env;
    }

    public static class Builder {
        private final Application application;
        private Executor executor;
        private Handler mainThreadHandler;
        private boolean debuggable;
        private String subId;
        public String env;

        public Builder(Application application) {
            if (application == null)
                throw new NullPointerException();
            this.application = application;
        }

        public GameCoreInitializer build () {
            return new GameCoreInitializer(this);
        }

        public Builder setMainThreadHandler(Handler handler) {
            // Null is accepted and later replaced by a main-looper Handler, while a Handler on any
            // other looper is rejected.
            if (handler != null && handler.getLooper() != Looper.getMainLooper())
                throw new IllegalArgumentException("handler looper not main looper");

            this.mainThreadHandler = handler;

            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;

            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;

            return this;
        }

        public Builder setSubId(String subid) {
            this.subId = subid;
            return this;
        }
    }
}
