/*
 * Passes ad lifecycle events from the Java side into the game's JavaScript, and passes analytics
 * events to FirebaseManager. Each ad callback posts a Runnable to the Cocos2d-x GL thread. There,
 * Cocos2dxJavascriptJavaBridge evaluates a call to window['androidCallBack'] with an object
 * literal whose type field names the event.
 */
package org.cocos2dx.javascript.adworks;

import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Default IAdListener that AdManager.init registers; AdManager supplies the stored placement type
 * as event_name.
 */
class AdListener implements IAdListener {

    @Override
    public void initertitialClosed(String event_name)
    {
        // Script evaluation is queued on the GL thread, where the JavaScript engine runs, rather
        // than run on the ad SDK's callback thread.
        Cocos2dxHelper.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // event_name is placed between single quotes, so "level_end" yields
                        // {type:'InterstitialClose', key:'level_end'}.
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:\'InterstitialClose\', key:\'"+event_name+"\'})");
                    }
                }
        );
    }

    @Override
    public void intertitialLoaded()
    {
        Cocos2dxHelper.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:\'intertitialLoaded\'})");
                    }
                }
        );
    }

    @Override
    public void logEvent(String event_name, String params)
    {
        // Runs directly on the caller's thread, with no GL-thread hop, because it does not touch
        // the script.
        FirebaseManager.instance.logEvent(event_name, params);
    }

    @Override
    public void rewardClosed(String event_name, boolean isComplete)
    {
        // Only completed rewards reach the script. Reward reports false on close and on show
        // failure, so those produce no callback at all.
        if (!isComplete) return;

        Cocos2dxHelper.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:\'rewardComplete\', key:\'"+event_name+"\'})");
                    }
                }
        );
    }

    @Override
    public void rewardLoaded()
    {
        Cocos2dxHelper.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:\'rewardLoaded\'})");
                    }
                }
        );
    }
}
