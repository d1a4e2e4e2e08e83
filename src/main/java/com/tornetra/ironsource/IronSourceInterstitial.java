/*
 * Loads and shows an ironSource demand-only interstitial for one code seat id, turning SDK events
 * into BaseInterstitial callbacks. Each instance keeps its own listener in a static map keyed by
 * seat id, and the shared router looks events up there. registerDemandOnlyListener stores the
 * listener, replacing any earlier one for the same id, and re-installs the router before every
 * load and show. A load needs a network, a successful SDK init, a main activity and a seat id.
 * After 30 seconds, onTimeOut sets a flag that silences late load events and decides loaded or
 * failed from the SDK's ready state.
 */
package com.tornetra.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IronSourceInterstitial extends BaseInterstitial {

    /**
     * Once set by onTimeOut it is never cleared, so later ready and load-failed events no longer
     * reach adLoaded or adFailedToLoad.
     */
    private boolean timedOut = false;
    /**
     * Each instance's listener by its code seat id. The SDK takes one listener for all instances,
     * so ROUTER is set, and hands each event to the listener of the instance id it carries.
     */
    private static final Map<String, ISDemandOnlyInterstitialListener> LISTENERS = new ConcurrentHashMap<>();
    private static final ISDemandOnlyInterstitialListener ROUTER = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            // An event for a seat id with no registered listener is dropped.
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdReady(instanceId);
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdLoadFailed(instanceId, ironSourceError);
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdOpened(instanceId);
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdClosed(instanceId);
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdShowFailed(instanceId, error);
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            ISDemandOnlyInterstitialListener listener = LISTENERS.get(instanceId);
            if (listener != null) listener.onInterstitialAdClicked(instanceId);
        }
    };

    /**
     * After the base cleanup, it also clears the activity held by ContextProvider.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        ContextProvider.getInstance().updateActivity(null);
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
    }

    @Override
    protected int getTimeOutTime() {
        return 30 * 1000;
    }

    public IronSourceInterstitial(Context mContext, Network mNetwork) {
        super(mContext, mNetwork);
    }

    @Override
    protected void initInterstitial() {

    }

    /**
     * Asks the SDK, not a local flag, so readiness reflects the SDK's state for this seat id.
     */
    @Override
    public boolean isLoaded() {
        return mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) &&
                IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId());
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // A missing network or seat id is reported as a show error without calling the SDK.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        if (IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId())) {
            // Registering again before showing routes the show callbacks for this seat id here.
            registerDemandOnlyListener();
            IronSource.showISDemandOnlyInterstitial(mNetwork.getCodeSeatId());
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        // Error code 30003 is used both here and for a missing activity or seat id below; only the
        // message differs.
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(30003, "network is null"));
            return;
        }
        // The init result is checked on every load; a failure ends the load before any listener is
        // registered.
        if (!ExistsCheck.initIronSource(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("iron_source_log", "onInterstitialStartLoad init fail");
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        // The SDK load call needs an activity, taken from LifecycleUtil's main activity.
        Activity mainActivity = LifecycleUtil.getMainActivity();
        if (null == mainActivity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(new TAdErrorCode(30003, "code seat id is null"));
            AdLogUtil.Log().e("iron_source_log", "IronSourceInterstitial --> onInterstitialStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
            return;
        }

        // Registration comes before the load so the ready or failed event finds this instance in
        // the map.
        registerDemandOnlyListener();
        IronSource.loadISDemandOnlyInterstitial(mainActivity, mNetwork.getCodeSeatId());
    }

    /**
     * Callers have already checked that mNetwork is non-null with a seat id. The anonymous
     * listener refers to this instance, so the map entry keeps it reachable.
     */
    private void registerDemandOnlyListener() {
        LISTENERS.put(mNetwork.getCodeSeatId(), new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdReady instanceId = " + instanceId + getLogString());
                // After a timeout, onTimeOut has already reported a result, so a late ready event
                // reports nothing.
                if (!timedOut) {
                    Preconditions.runOnMainThread(IronSourceInterstitial.this::adLoaded);
                }
                ContextProvider.getInstance().updateActivity(null);

            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdLoadFailed --> instanceId = " + instanceId + " --- error = " + ironSourceError + getLogString());
                //超时hub 会回调fail，通过标志位去区分一下，避免loaded以后又回调failed
                if (ironSourceError != null && !timedOut) {
                    // A null error is ignored, so no failure is reported for it.
                    Preconditions.runOnMainThread(() -> notifyLoadFailed(ironSourceError));
                }
                ContextProvider.getInstance().updateActivity(null);
            }

            private void notifyLoadFailed(IronSourceError ironSourceError) {
                adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(),
                        ironSourceError.getErrorMessage()));
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdOpened instanceId = " + instanceId + getLogString());
                // The impression is reported with no extra data, on the main thread.
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        adImpression(null);
                    }
                });

                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClosed instanceId = " + instanceId + getLogString());
                // The close is posted to the main thread like the other events.
                Preconditions.runOnMainThread(IronSourceInterstitial.this::adClosed);
                ContextProvider.getInstance().updateActivity(null);
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onRewardedVideoAdShowFailed " + error + getLogString());
                // A null error produces no show error.
                if (error != null) {
                    Preconditions.runOnMainThread(() -> notifyShowFailed(error));
                }
                ContextProvider.getInstance().updateActivity(null);
            }

            private void notifyShowFailed(IronSourceError error) {
                // The SDK error code is kept, and its message is prefixed with the class name.
                onAdShowError(new TAdErrorCode(error.getErrorCode(),
                        "IronSourceInterstitial --> ironSourceError : " + error.getErrorMessage()));
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClicked instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        // The click is reported with no extra data.
                        adClicked(null);
                    }
                });
                ContextProvider.getInstance().updateActivity(null);
            }
        });
        // Setting the router after the map update makes it the SDK's single listener, with this
        // seat's entry already in place.
        IronSource.setISDemandOnlyInterstitialListener(ROUTER);
    }

    /**
     * Runs adLoaded or adFailedToLoad directly, not posted. Example: if the SDK already reports
     * the seat ready when the timer fires, adLoaded runs here and the later onInterstitialAdReady
     * is ignored because timedOut is true.
     */
    @Override
    public void onTimeOut() {
        timedOut = true;
        // check if the hub initiates onLoad
        if (null != mNetwork && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) &&
                IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId())) {
            adLoaded();
            return;
        }
        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
    }
}
