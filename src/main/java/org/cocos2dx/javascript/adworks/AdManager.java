/*
 * Shared coordinator for banner, interstitial, rewarded and app-open ads. init stores the activity
 * and layout, sets an SDK init listener and registers the default AdListener. The four ad wrappers
 * are created and initialized only when the SDK reports code 200 and sdkInitSuccess runs. Before
 * that, every show and hide call does nothing, and showIntertitial, showOpenAd and showReward
 * return false. The wrappers call back into this singleton, which remembers the last placement
 * type given to showIntertitial or showReward and hands it to the listener when that ad closes.
 */
package org.cocos2dx.javascript.adworks;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.InitListener;

public class AdManager {

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, when this nested
     * class is initialized.
     */
    private static class InstanceHolder
    {
        public static AdManager instance = new AdManager();
    }

    public static AdManager getInstance()
    {
        return InstanceHolder.instance;
    }

    private Activity activity = null;

    private Reward reward = null;
    private Intertitial intertitial = null;
    private Banner banner = null;
    private OpenAd openAd = null;
    private IAdListener adListener = null;

    /**
     * Last type passed to showIntertitial, starting as "default". Intertitial.show reads it for
     * its log event, and intertitialClosed passes it on.
     */
    private String intertitialType = "default";
    private String rewardType = "default";
    private RelativeLayout relativeLayout = null;

    /**
     * The public ids are read only inside sdkInitSuccess, so they must be assigned before the SDK
     * reports success.
     */
    public String bannerId = "";
    public String rewardId = "";
    public String interstitialId = "";

    public void hideBanner()
    {
        if (null == banner) return;
        banner.hideBannerAd();
    }

    public void hideOpenAd()
    {
        if (null == openAd) return;

        openAd.hideWelcome();
    }

    public void init(Activity act, RelativeLayout layout)
    {
        activity = act;
        relativeLayout = layout;
        AdInitializer.setInitListener(new InitListener() {
            @Override
            public void onStateChange(int code, String msg) {
                // Only 200 creates the ad objects. On 400 or any other code, the wrappers stay
                // null and every show call keeps returning false.
                if (code == 200) {
                    Log.d(TAG, "=========初始化成功，推荐在这里预加载插屏和激励广告等");
                    AdManager.getInstance().sdkInitSuccess();
                } else if (code == 400) {
                    Log.d(TAG, "===============初始化失败，失败原因=" + msg);
                }
            }
        });

        // adListener is null until this line, so events forwarded earlier are dropped.
        registeListener(new AdListener());
    }

    public void intertitialClosed()
    {
        if (null == adListener) return;

        adListener.initertitialClosed(intertitialType);
    }

    public void intertitialLoaded()
    {
        if (null == adListener) return;

        adListener.intertitialLoaded();
    }

    public void logEvent(String event_name, String params)
    {
        if (null == adListener) return;

        adListener.logEvent(event_name, params);
    }

    public void rewardClosed(boolean isComplete)
    {
        if (null == adListener) return;

        adListener.rewardClosed(rewardType, isComplete);
    }

    public void rewardLoaded()
    {
        if (null == adListener) return;

        adListener.rewardLoaded();
    }

    /**
     * Each wrapper's init posts its own UI-thread work, so this method can run on whatever thread
     * delivers the SDK callback. Calling it again replaces all four wrappers with new ones.
     */
    public void sdkInitSuccess()
    {
        banner = new Banner();
        intertitial = new Intertitial();
        reward = new Reward();
        openAd = new OpenAd();

        // Uses the activity and relativeLayout from init and the ids as they stand at this moment.
        banner.init(activity, bannerId, relativeLayout);
        intertitial.init(activity, interstitialId);
        reward.init(activity, rewardId);
        openAd.init(activity);
    }

    public void showBanner()
    {
        if (null == banner) return;

        banner.showBannerAd();
    }

    public boolean showIntertitial(String type)
    {
        if (null == intertitial) return false;

        // The type is stored before show, so both the request log event inside Intertitial.show
        // and the later close callback see it.
        intertitialType = type;
        return intertitial.show();
    }

    public boolean showOpenAd()
    {
        if (null == openAd) return false;

        return openAd.show();
    }

    public boolean showReward(String type)
    {
        if (null == reward) return false;

        rewardType = type;
        return reward.show();
    }

    public String getIntertitialType()
    {
        return this.intertitialType;
    }

    public String getRewardType()
    {
        return this.rewardType;
    }

    /**
     * The type argument is not consulted. The result is true as soon as sdkInitSuccess has created
     * the wrapper, whether or not an ad has loaded.
     */
    public boolean isIntertitialReady(String type)
    {
        return intertitial != null;
    }

    public boolean isRewardReady(String type)
    {
        return reward != null;
    }

    /**
     * Replaces any earlier listener; passing null makes every forwarding method return early.
     */
    public void registeListener(IAdListener listener)
    {
        adListener = listener;
    }

}
