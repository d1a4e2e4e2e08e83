/*
 * Loads and shows interstitial ads through the SDK's static AdHelper calls. init starts the first
 * load on the UI thread and reports success to AdManager, which forwards it to the script. show
 * logs a request event, then on the UI thread either shows the ready ad or starts another load.
 * Both a close and a show failure reach AdManager as a close.
 */
package org.cocos2dx.javascript.adworks;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

public class Intertitial {

    private String intertitialId = "";
    private Activity activity = null;

    public void init(Activity act, String id)
    {
        activity = act;
        intertitialId = id;

        // The load is started from the UI thread. On success, intertitialLoaded travels through
        // AdManager and AdListener and reaches the script as intertitialLoaded.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.loadInterstitial(activity, new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "Interstitial onAdLoaded");
                        AdManager.getInstance().intertitialLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String reason) {
                        Log.i(TAG, "Interstitial onAdFailedToLoad " + code + " " + reason);
                    }
                });
            }
        });
    }

    public boolean show()
    {
        // Logged before readiness is known, so every call counts as a request even when nothing is
        // shown. The params read, for example, "action,request,type,level_end".
        AdManager.getInstance().logEvent("InterstitialAD", "action,request,type," + AdManager.getInstance().getIntertitialType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdHelper.isInterstitialReady()) {
                    AdHelper.showInterstitial(activity, new GameAdShowListener() {
                        @Override
                        public void onShow() {
                            Log.i(TAG, "Interstitial show");
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "Interstitial close");
                            // AdManager attaches the stored type and the script receives
                            // InterstitialClose.
                            AdManager.getInstance().intertitialClosed();
                        }

                        @Override
                        public void onShowFailed(int code, String reason) {
                            Log.i(TAG, "Interstitial show fail " + code + " " + reason);
                            // A show failure is also reported as a close, so the script receives
                            // InterstitialClose on this path too.
                            AdManager.getInstance().intertitialClosed();
                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "Interstitial onClick");
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "Interstitial onAdImpression");
                        }
                    });
                } else {
                    // When no ad is ready, no close is reported. A new load starts instead, and
                    // the script hears only intertitialLoaded if that load succeeds.
                    Log.i(TAG, "Interstitial ad is not ready!");
                    AdHelper.loadInterstitial(activity, new GameAdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i(TAG, "Interstitial onAdLoaded");
                            AdManager.getInstance().intertitialLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int code, String reason) {
                            Log.i(TAG, "Interstitial onAdFailedToLoad " + code + " " + reason);
                        }
                    });
                }
            }
        });

        // Returns true in every case, because readiness is checked later inside the posted task.
        return true;
    }
}
