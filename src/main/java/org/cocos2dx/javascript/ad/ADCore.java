/*
 * Relays ad events from ADManager into the game's JavaScript. init registers this object as
 * ADManager's client, sets up the interstitial, rewarded video and banner units from string
 * resources, and starts loading. Each callback drops its event when CoreData.engineIsReady is
 * false, so an event that arrives before the engine is ready is lost rather than queued. Otherwise
 * the callback posts a window['androidCallBack'] call with a small object literal to the GL
 * thread, evaluates it there and prints any exception.
 */
package org.cocos2dx.javascript.ad;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.aha.R;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.ad.ADManager;
import com.zaldenex.sgsdkcommon.delegate.IADDelegate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADCore implements IADDelegate {

    /**
     * Private, so the holder's instance is the only ADCore.
     */
    private ADCore(){

    }

    public static ADCore getInstance()
    {
        return ADCore.SingletonHolder.instance;
    }

    public void init(){
        // Without the activity there are no resources or layout to set the ads up with, so init
        // quietly does nothing.
        AppActivity activity = CoreData.appActivity;
        if(null == activity){
            return;
        }
        // Registration comes before the unit set-up and load(), so this object is already the
        // client when loading starts.
        ADManager.getInstance().registeIadClient(this);
        ADManager.getInstance().initIntertitial(activity.getString(R.string.intertitial));
        ADManager.getInstance().initRewardVideo(activity.getString(R.string.rewardVideo));
        ADManager.getInstance().initBanner(activity.getString(R.string.banner),activity.getmFrameLayout());

        ADManager.getInstance().load();
    }

    @Override
    public void bannerLoaded() {
        if(!CoreData.engineIsReady){
            return;
        }
        // evalString runs JavaScript in the engine, which cocos2d-x drives on the GL thread, so
        // the call is posted there and not made on the calling thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsRetString = "window['androidCallBack']({type:'bannerLoaded'})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void rewardedLoaded() {
        if(!CoreData.engineIsReady){
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JS type string is 'rewardLoaded', which differs from this method's name.
                    String jsRetString = "window['androidCallBack']({type:'rewardLoaded'})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void intertitialLoaded() {
        if(!CoreData.engineIsReady){
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsRetString = "window['androidCallBack']({type:'intertitialLoaded'})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void interstitialClosed(String interstitialType,boolean success) {
        if(!CoreData.engineIsReady){
            return;
        }
        LogUtils.Log("intertitial interstitialClosed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For interstitialType "level_end", the script reads
                    // window['androidCallBack']({type:'InterstitialClose', key:'level_end'}).
                    String jsRetString = "window['androidCallBack']({type:'InterstitialClose', key:'"+interstitialType+"'})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void rewardVideoClosed(String reawdKey, boolean reward) {
        if(!CoreData.engineIsReady){
            return;
        }
        LogUtils.Log("reward rewardVideoClosed");
        // A close without a reward sends nothing, so the script only ever sees isReward:true.
        if(!reward){
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsRetString = "window['androidCallBack']({type:'RewardVideoClose',isReward:"+reward+"})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getRewarded(String reawdKey) {
        if(!CoreData.engineIsReady){
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getRewarded("bonus") evaluates
                    // window['androidCallBack']({type:'rewardComplete', key:'bonus'}).
                    String jsRetString = "window['androidCallBack']({type:'rewardComplete', key:'"+reawdKey+"'})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void rewardChange(boolean isReady) {
        if(!CoreData.engineIsReady){
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isReady is appended as a bare boolean, for example loaded:false, so the
                    // script gets a boolean and not a string.
                    String jsRetString = "window['androidCallBack']({type:'ADReady', key:'reward', loaded:"+isReady+"})";
                    Cocos2dxJavascriptJavaBridge.evalString(jsRetString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static class SingletonHolder{
        /**
         * Created once on the first getInstance call, when the JVM loads this holder class.
         */
        private static ADCore instance = new ADCore();
    }
}
