/*
 * Loads and shows rewarded ads through AdHelper and reports results back to AdManager. init starts
 * the first load. show logs a request event and, on the UI thread, either shows the ready ad or
 * starts a new load. Outcomes reach AdManager.rewardClosed: true only from onUserEarnedReward, and
 * false from a close or a show failure.
 */
package org.cocos2dx.javascript.adworks;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;

public class Reward {

    private String rewardId = "";
    private Activity activity = null;

    public void init(Activity act, String id)
    {
        this.rewardId = id;
        this.activity = act;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful load calls AdManager.rewardLoaded, which reaches the script as
                // rewardLoaded.
                AdHelper.loadReward(activity, new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "Reward onRewardedAdLoaded");
                        AdManager.getInstance().rewardLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String reason) {
                        Log.i(TAG, "Reward onRewardedAdFailedToLoad " + code + " " + reason );
                    }

                });
            }
        });
    }

    public boolean show()
    {
        // Logged for every call, before readiness is known. The params read, for example,
        // "action,request,type,shop_coins".
        AdManager.getInstance().logEvent("RewardAD", "action,request,type," + AdManager.getInstance().getRewardType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (AdHelper.isRewardReady()) {
                    AdHelper.showReward(activity, new GameAdRewardShowListener() {
                        @Override
                        public void onShow() {
                            Log.i(TAG, "Reward show");
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "Reward close");
                            // A completed view therefore produces one call with true and one with
                            // false. AdListener drops the false one, so the script sees a single
                            // rewardComplete.
                            AdManager.getInstance().rewardClosed(false);
                        }

                        @Override
                        public void onShowFailed(int code, String reason) {
                            Log.i(TAG, "Reward show fail " + code + " " + reason);
                            AdManager.getInstance().rewardClosed(false);
                        }

                        @Override
                        public void onUserEarnedReward(GameRewardItem reward) {
                            // The SDK's reward type and amount are only logged; the script
                            // receives only the placement type stored by showReward.
                            Log.i(TAG, "Reward onUserEarnedReward " + reward.getType() + " " + reward.getAmount());
                            AdManager.getInstance().rewardClosed(true);
                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "Reward onClick");
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "Reward onAdImpression");
                        }
                    });
                } else {
                    // No rewardClosed is sent on this path. The script hears rewardLoaded later
                    // only if the new load succeeds.
                    Log.i(TAG, "Reward ad is not ready!");
                    AdHelper.loadReward(activity, new GameAdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i(TAG, "Reward onRewardedAdLoaded");
                            AdManager.getInstance().rewardLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int code, String reason) {
                            Log.i(TAG, "Reward onRewardedAdFailedToLoad " + code + " " + reason);
                        }
                    });
                }
            }
        });

        // Returns true in every case; whether an ad was shown is decided later inside the posted
        // task.
        return true;
    }

}
