/*
 * Loads and shows IronSource demand-only rewarded video ads for one code seat id, and turns the
 * SDK's callbacks into the base class's loaded, failed, impression, click, close and reward
 * reports. A load checks the network, starts the SDK through ExistsCheck.initIronSource, needs the
 * main activity, registers this instance's listener and then asks the SDK to load. The SDK keeps a
 * single rewarded video listener, so every instance shares the static LISTENERS map and the ROUTER
 * that reads it. A later registration for the same seat id replaces the earlier one. The timedOut
 * flag, set by onTimeOut, stops late load callbacks from reporting a second outcome.
 */
package com.tornetra.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides access to an IronSource Video ad.
 */
public class IronSourceVideo extends BaseVideo {
    /**
     * Set once the load has timed out. onTimeOut has then already reported loaded or failed, so
     * later SDK load callbacks must stay silent.
     */
    private boolean timedOut = false;
    /**
     * Each instance's listener by its code seat id. The SDK takes one listener for all instances,
     * so ROUTER is set, and hands each event to the listener of the instance id it carries.
     */
    private static final Map<String, ISDemandOnlyRewardedVideoListener> LISTENERS = new ConcurrentHashMap<>();
    private static final ISDemandOnlyRewardedVideoListener ROUTER = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened(String s) {
            // An event for an id with no entry is dropped. If two instances share a seat id, only
            // the one that registered last receives its events.
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdOpened(s);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdShowFailed(s, ironSourceError);
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdClicked(s);
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdClosed(s);
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdLoadSuccess(s);
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdLoadFailed(s, ironSourceError);
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            ISDemandOnlyRewardedVideoListener listener = LISTENERS.get(s);
            if (listener != null) listener.onRewardedVideoAdRewarded(s);
        }
    };

    public IronSourceVideo(Context context, Network mNetwork) {
        super(context, mNetwork);
    }

    @Override
    protected void onVideoStartLoad() {
        // A null network fails at once, before the SDK is touched.
        if (null == mNetwork) {
            adFailedToLoad(new TAdErrorCode(30003, "network is null"));
            return;
        }
        // This returns false only for an empty application id. Otherwise it is true, and the SDK
        // is initialized only on the first call.
        if (ExistsCheck.initIronSource(mNetwork.getApplicationId())) {
            Activity activity = LifecycleUtil.getMainActivity();
            // A missing main activity and an empty seat id both give the same code 30003 and the
            // same message.
            if (null == activity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                adFailedToLoad(new TAdErrorCode(30003, "code seat id is null"));
                AdLogUtil.Log().e("iron_source_log", "IronSourceVideo --> onVideoStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
                return;
            }
            // Registered before loading so that load callbacks for this seat id reach this
            // instance.
            registerListener();
            // The outcome arrives through ROUTER as onRewardedVideoAdLoadSuccess or
            // onRewardedVideoAdLoadFailed for this seat id, or through onTimeOut.
            IronSource.loadISDemandOnlyRewardedVideo(activity, mNetwork.getCodeSeatId());
        } else {
            AdLogUtil.Log().e("iron_source_log", "onVideoStartLoad init fail");
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
        }
    }

    @Override
    protected void onVideoShow(Activity activity) {
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        // The show goes to the SDK only when it reports an ad ready for this seat id. Otherwise it
        // is reported as a show error.
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId())) {
            // Registering again makes this instance the target for the show events of this seat
            // id. This matters if another instance registered the same id after this one loaded.
            registerListener();
            IronSource.showISDemandOnlyRewardedVideo(mNetwork.getCodeSeatId());
        } else {
            AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onVideoShow --> available == false" + getLogString());
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    public boolean isLoaded() {
        // These are the same three checks that onVideoShow makes, so this is true exactly when a
        // show would reach the SDK call.
        return mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId());
    }

    @Override
    protected int getTimeOutTime() {
        return 30000;
    }

    @Override
    public void onTimeOut() {
        // The flag is set before the result is reported, so a load callback that comes after this
        // point reports nothing.
        timedOut = true;
        // Called when loading times out. If the ad became available anyway,
        // report it as loaded instead of failed
        if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId())) {
            adLoaded();
        } else {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
        }
    }


    /**
     * Callers check that mNetwork and its seat id are present before calling, since the seat id is
     * used as the map key with no check here. The map put replaces any listener already stored for
     * that id.
     */
    private void registerListener() {
        LISTENERS.put(mNetwork.getCodeSeatId(), new ISDemandOnlyRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdOpened(String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdOpened s = " + s + getLogString());
                // Base-class reports are posted through Preconditions.runOnMainThread, not made on
                // the thread that delivered the SDK callback.
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        adImpression(null);
                    }
                });
                // Null is handed to ContextProvider's updateActivity after each open, show
                // failure, close, load result and reward, and also in destroyAd.
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdShowFailed s = " + s + " ---  ironSourceError = " + ironSourceError + getLogString());
                // A show failure with a null error is only logged. Nothing is reported and the
                // activity is not updated.
                if (null != ironSourceError) {
                    Preconditions.runOnMainThread(() -> {
                        onAdShowError(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                    });
                    ContextProvider.getInstance().updateActivity(null);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClicked s = " + s + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        adClicked(null);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClosed(String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClosed s = " + s + getLogString());
                Preconditions.runOnMainThread(IronSourceVideo.this::adClosed);
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadSuccess s = " + s + getLogString());
                // Here the flag is read before posting. The failure path reads it inside the
                // posted task instead.
                if (!timedOut) {
                    Preconditions.runOnMainThread(IronSourceVideo.this::adLoaded);
                }
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadFailed s = " + s + "  --- ironSourceError = " + ironSourceError + getLogString());
                Preconditions.runOnMainThread(() -> {
                    // A failure with a null error reports nothing, so the load then ends only
                    // through onTimeOut.
                    if (!timedOut && null != ironSourceError) {
                        adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                    }
                });
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onRewardedVideoAdRewarded(String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdRewarded s = " + s + getLogString());
                Preconditions.runOnMainThread(IronSourceVideo.this::onReward);
                ContextProvider.getInstance().updateActivity(null);
            }
        });
        // The same static ROUTER is set on every registration, so setting it again does not change
        // where events go.
        IronSource.setISDemandOnlyRewardedVideoListener(ROUTER);
    }


    /**
     * Nothing is prepared per instance, because SDK setup happens on each load in
     * onVideoStartLoad.
     */
    @Override
    protected void initVideo() {

    }

    @Override
    public void destroyAd() {
        // The base teardown runs first, and then null is handed to updateActivity just as the
        // callbacks above do.
        super.destroyAd();
        ContextProvider.getInstance().updateActivity(null);
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
    }
}
