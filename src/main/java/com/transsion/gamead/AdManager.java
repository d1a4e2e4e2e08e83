/*
 * Gates every float, interstitial, reward, native and app-open ad request: each call is checked
 * against SDK state, then handed to an implementation from AdChannelRouter or ImplRegistry.
 * Interstitial and reward calls go through checkPreconditions, which needs a finished init, an
 * enabled switch, a non-null context and the main thread, and reports the first failure to the
 * given listeners as a negative code. Float calls and closeNativeAd skip the thread check and
 * instead post their work through AdInitializer's handler. There are two enabled checks:
 * isAdEnabled needs both AdInitializer's flag and AdConfig's switch, while rejectIfDisabled reads
 * only the flag.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.transsion.gamead.adconfig.AdConfig;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.impl.AppOpenAd2;
import com.transsion.gamead.impl.BaseReward;
import com.transsion.gamead.impl.floatad.FloatAdImpl;
import com.transsion.gamead.impl.ImplRegistry;
import com.transsion.gamead.impl.InterstitialAd;
import com.transsion.gamead.impl.RewardAd;
import com.transsion.gamead.logging.GadLog;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

/**
 * SDK真正对外提供的接口， 分别是对开关正常时的和不正常时的接口进行的处理。
 */
public final class AdManager {
    /**
     * Lazily created singleton. getInstance guards creation with double-checked locking, which
     * depends on this field being volatile; requestInstance and showNativeAd create it without the
     * lock.
     */
    private volatile static AdManager instance;

    interface InstanceListener {
        void onInstanceReady(AdManager adManager);
    }

    private AdManager() {
    }

    /**
     * Creates the singleton if needed and hands it to the listener synchronously, on the calling
     * thread, before returning.
     */
    static void requestInstance(InstanceListener listener) {
        if (instance == null) {
            instance = new AdManager();
        }
        listener.onInstanceReady(instance);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: not initialized gives -10, switch
     * off gives -40, null context gives -30, and off the main thread gives -20. For example, a
     * call from a worker thread before init ends reports -10, not -20. Each failure goes to
     * whichever listeners are non-null, and the method returns false.
     */
    private boolean checkPreconditions(Context activity, AdShowListener showListener, AdLoadListener loadListener) {
        if (!AdInitializer.isInitialized()) {
            GadLog.warn("GAD_Info", "Please wait to sdk init.");

            if (showListener != null) {
                showListener.onShowFailed(-10, "Wait to sdk init completed.");
            }

            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }

            return false;
        }

        if (!isAdEnabled()) {
            GadLog.warn("GAD_Info", "Ad switch was closed.");
            if (showListener != null) {
                showListener.onShowFailed(-40, "Ad switch was closed.");
            }

            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
            }

            return false;
        }

        if (activity == null) {
            GadLog.warn("GAD_Info", "Context or Activity must be not null.");
            if (showListener != null) {
                showListener.onShowFailed(-30, "Param must be not null.");
            }

            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Param must be not null.");
            }

            return false;
        }
        // The current thread is the main thread exactly when its looper is the main looper; a
        // thread with no looper gets null here and fails the check.
        boolean ui = Looper.getMainLooper() == Looper.myLooper();
        if (!ui) {
            GadLog.warn("GAD_Info", "You must call it in main thread.");
            if (showListener != null) {
                showListener.onShowFailed(-20, "Must be called on the main UI thread!");
            }

            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false when AdInitializer's flag is on, without looking at AdConfig's switch. When
     * the flag is off it returns true and reports -4 to the non-null listeners: at once on the
     * main thread, or later through the handler otherwise. With both listeners null it just
     * returns true.
     */
    private static boolean rejectIfDisabled(AdLoadListener loadListener, AdShowListener showListener) {
        if (AdInitializer.getInstance().enabled) {
            return false;
        }
        if (showListener == null && loadListener == null) {
            return true;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (showListener != null) {
                showListener.onShowFailed(-4, "switch disabled");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-4, "switch disabled");
            }
        } else {
            // Off the main thread the callbacks are posted, so they arrive after this method has
            // already returned true.
            AdInitializer.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showListener != null) {
                        showListener.onShowFailed(-4, "switch disabled");
                    }
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-4, "switch disabled");
                    }
                }
            });
        }
        return true;
    }

    /**
     * Runs showFloatAdNow inline on the main thread; otherwise it posts it through AdInitializer's
     * handler so it runs later.
     */
    private void dispatchFloatShow(final Activity activity, final int type,
                                   final ViewGroup.LayoutParams params,
                                   final AdShowListener showListener, final boolean isShowWhenLoaded) {
        GadLog.info("GAD_Float", "User request show float ad.");
        if (isMainThread()) {
            showFloatAdNow(activity, type, params, showListener, isShowWhenLoaded);
        } else {
            AdInitializer.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    showFloatAdNow(activity, type, params, showListener, isShowWhenLoaded);
                }
            });
        }
    }

    /**
     * isShowWhenLoaded picks showWhenLoaded over showImmediately on the float implementation that
     * AdChannelRouter returns for this activity and these layout params.
     */
    private void showFloatAdNow(final Activity activity,
                                int type, final ViewGroup.LayoutParams params,
                                AdShowListener showListener,
                                boolean isShowWhenLoaded) {
        if (rejectIfDisabled(null, showListener)) {
            GadLog.notice("GAD_Float", "Enable to show float ad.");
            return;
        }
        FloatAdImpl floatAd = AdChannelRouter.getFloatAd(activity, params);
        if (isShowWhenLoaded) {
            floatAd.showWhenLoaded(type, showListener);
        } else {
            floatAd.showImmediately(type, showListener);
        }
    }

    /**
     * Uses the full isAdEnabled check, so a closed AdConfig switch also turns the close into a
     * no-op.
     */
    private void doCloseNativeAd() {
        GadLog.info("GAD_Native", "User want to closed native ad.");
        if (!isAdEnabled()) {
            // 广告开关异常时，这里就不做任何处理了。
            return;
        }
        AdChannelRouter.getNativeChannel().close();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /* package */
    static boolean isAdEnabled() {
        // True only when AdInitializer's flag and AdConfig's switch are both on.
        return AdInitializer.getInstance().enabled && AdConfig.isSwitchOn();
    }

    /**
     * The entry of show float ad.
     */
    void showFloatAd(Activity activity, ViewGroup.LayoutParams params, AdShowListener showListener) {
        // Uses float type 1 and shows immediately rather than waiting for a load.
        dispatchFloatShow(activity, 1, params, showListener, false);
    }

    /**
     * The entry of loading float ad
     *
     * @param adLoadListener  The listener of ad loading.
     */
    void loadFloatAd(final Activity activity,
                     final ViewGroup.LayoutParams params, final AdLoadListener adLoadListener) {
        // Only the flag is checked here, on the caller's thread. The load itself takes two hops:
        // SingleThreadPoolUtil runs a task whose only job is to post to AdInitializer's handler.
        // So load() runs on the handler's thread, after earlier tasks on that pool, with null
        // layout params.
        if (rejectIfDisabled(adLoadListener, null)) {
            return;
        }
        GadLog.info("GAD_Float", "User request to load float ad.");
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                AdInitializer.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdChannelRouter.getFloatAd(activity, (ViewGroup.LayoutParams) null).load(adLoadListener);
                    }
                });
            }
        });
    }

    /**
     * Close float ad.
     */
    void closeFloatAd(final Activity activity) {
        GadLog.info("GAD_Float", "User request close float ad.");
        // With no listeners, rejectIfDisabled only reports the flag, so a disabled SDK makes this
        // return silently.
        if (rejectIfDisabled(null, null)) {
            return;
        }
        if (isMainThread()) {
            AdChannelRouter.getFloatAd(activity, (ViewGroup.LayoutParams) null).close();
        } else {
            AdInitializer.getInstance().handler.post(new Runnable() {

                @Override
                public void run() {
                    AdChannelRouter.getFloatAd(activity, (ViewGroup.LayoutParams) null).close();
                }
            });
        }
    }

    void showFloatAdOfType(Activity activity, final int type,
                           final ViewGroup.LayoutParams params, AdShowListener showListener) {
        // Same path as showFloatAd, but with the caller's type.
        dispatchFloatShow(activity, type, params, showListener, false);
    }

    void showInterstitialAd(Activity activity, AdShowListener showListener) {
        GadLog.info("GAD_Interstitial", "User request show interstitial.");
        // If the registry has no interstitial implementation, nothing is shown and no listener
        // callback is made.
        if (checkPreconditions(activity, showListener, null)) {
            InterstitialAd interstitialAd = ImplRegistry.getInstance().getInterstitialAd();
            if (interstitialAd != null) {
                // The registered implementation must be a BaseInterstitial; any other
                // InterstitialAd throws ClassCastException at this cast.
                BaseInterstitial interstitial = (BaseInterstitial) interstitialAd;
                interstitial.show(activity, showListener);
            }
        }
    }

    void loadInterstitialAd(Context activity, AdLoadListener loadListener) {
        GadLog.info("GAD_Interstitial", "User request load interstitial.");
        if (checkPreconditions(activity, null, loadListener)) {
            InterstitialAd interstitialAd = ImplRegistry.getInstance().getInterstitialAd();
            if (interstitialAd != null) {
                BaseInterstitial interstitial = (BaseInterstitial) interstitialAd;
                interstitial.load(activity, loadListener);
            }
        }
    }

    /**
     * Unlike load and show, this checks only init and the enabled switch, not the calling thread.
     * It returns false with a log line when the implementation is missing.
     */
    boolean isInterstitialReady() {
        if (!AdInitializer.isInitialized()) {
            GadLog.warn("GAD_Interstitial", "Please wait to sdk init.");
            return false;
        }
        if (!isAdEnabled()) {
            GadLog.warn("GAD_Interstitial", "Ad switch was closed.");
            return false;
        }
        InterstitialAd interstitialAd = ImplRegistry.getInstance().getInterstitialAd();
        if (interstitialAd != null) {
            BaseInterstitial interstitial = (BaseInterstitial) interstitialAd;
            return interstitial.isReady();
        }
        GadLog.warn("GAD_Interstitial", "Can not get interstitial impl object.");
        return false;
    }

    void showRewardAd(Activity activity, @Nullable RewardShowListener rewardShowListener) {
        GadLog.info("GAD_Reward", "User request show reward.");
        // A RewardShowListener is passed where an AdShowListener is expected, so precondition
        // failures reach it through onShowFailed. Null is allowed, and then nothing is reported.
        if (checkPreconditions(activity, rewardShowListener, null)) {
            RewardAd rewardAd = ImplRegistry.getInstance().getRewardAd();
            if (rewardAd != null) {
                BaseReward baseReward = (BaseReward) rewardAd;
                baseReward.show(activity, rewardShowListener);
            }
        }
    }

    void loadRewardAd(Context activity, AdLoadListener loadListener) {
        GadLog.info("GAD_Reward", "User request to load reward.");
        if (checkPreconditions(activity, null, loadListener)) {
            RewardAd rewardAd = ImplRegistry.getInstance().getRewardAd();
            if (rewardAd != null) {
                BaseReward baseReward = (BaseReward) rewardAd;
                baseReward.load(activity, loadListener);
            }
        }
    }

    boolean isRewardReady() {
        if (!AdInitializer.isInitialized()) {
            GadLog.warn("GAD_Reward", "Please wait to sdk init.");
            return false;
        }
        if (!isAdEnabled()) {
            GadLog.warn("GAD_Reward", "Ad switch was closed.");
            return false;
        }
        RewardAd rewardAd = ImplRegistry.getInstance().getRewardAd();
        if (rewardAd != null) {
            BaseReward baseReward = (BaseReward) rewardAd;
            return baseReward.isReady();
        }
        GadLog.warn("GAD_Reward", "Can not get reward impl object.");
        return false;
    }

    public void showNativeAd(GameNativeAdView gameNativeAdView,
                             NativeAdOption adOption, AdShowListener showListener) {
        GadLog.info("GAD_Native", "User request to show native ad.");
        // Creates the singleton without the lock that getInstance uses. Only isAdEnabled is
        // checked, not init or the thread; when disabled, the listener is not called and only a
        // notice is logged.
        if (instance == null) {
            instance = new AdManager();
        }
        if (!isAdEnabled()) {
            GadLog.notice("GAD_Native", "Native ad is closed while call show native.");
        } else {
            GadLog.info("GAD_Native", "Chose chanel to show native ad.");
            AdChannelRouter.getNativeChannel().show(gameNativeAdView, adOption, showListener);
        }
    }

    /**
     * Same thread hop as closeFloatAd, but the enabled check runs inside doCloseNativeAd, after
     * the hop.
     */
    public void closeNativeAd() {
        if (isMainThread()) {
            doCloseNativeAd();
        } else {
            AdInitializer.getInstance().handler.post(new Runnable() {

                @Override
                public void run() {
                    doCloseNativeAd();
                }
            });

        }
    }

    /**
     * Bundles the app-open show arguments. run() does not show anything itself; it posts a
     * ShowAppOpenOnHandler through AdInitializer's handler, so the show happens on the handler's
     * thread wherever run() is called.
     */
    static class ShowAppOpenTask implements Runnable {
        final AdManager adManager;
        /**
         * A one-element array that is read only when the handler task runs, so whatever Activity
         * sits at index 0 at that moment is the one used.
         */
        final Activity[] curActivity;
        final int maxLoadToShowSeconds;
        final AdLoadListener loadListener;

        ShowAppOpenTask(AdManager adManager, Activity[] curActivity, int maxLoadToShowSeconds, AdLoadListener loadListener) {
            this.adManager = adManager;
            this.curActivity = curActivity;
            this.maxLoadToShowSeconds = maxLoadToShowSeconds;
            this.loadListener = loadListener;
        }

        @Override
        public void run() {
            AdInitializer.getInstance().handler.post(new ShowAppOpenOnHandler(this));
        }
    }

    static class ShowAppOpenOnHandler implements Runnable {
        final ShowAppOpenTask outerTask;

        ShowAppOpenOnHandler(ShowAppOpenTask outerTask) {
            this.outerTask = outerTask;
        }

        @Override
        public void run() {
            // The enabled state is checked again at handler time, since it may have changed after
            // the task was queued. When it is off, no listener is told.
            if (!AdManager.isAdEnabled()) {
                GadLog.notice("GAD_Open", "App open ad is closed.");
                return;
            }
            AppOpenAd2 appOpenAd = AdChannelRouter.getAppOpenAd();
            appOpenAd.show(outerTask.curActivity[0], outerTask.maxLoadToShowSeconds, outerTask.loadListener);
        }
    }

    /**
     * Unlike the app-open task, run() does the load on whichever thread executes it, with no
     * handler hop. When disabled, loadListener is not called and only a notice is logged.
     */
    static class LoadNativeTask implements Runnable {
        final AdManager adManager;
        final  AdLoadListener loadListener;

        LoadNativeTask(AdManager adManager, AdLoadListener loadListener) {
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
}
