/*
 * Listens for the jsReady event and sets the engine-ready flag on CoreData when it arrives.
 * onNotify returns null, so it adds nothing to the dispatch result array. init must run before
 * jsReady is dispatched, or the signal is missed.
 */
package com.belvalin.lib.handles;

import com.belvalin.lib.core.Subject;
import com.belvalin.lib.data.EventCode;
import com.belvalin.lib.observer.Observer;
import com.belvalin.lib.utils.LogUtils;

import org.cocos2dx.javascript.core.CoreData;

import org.json.JSONObject;

public class AppHandle implements Observer {

    private static class SingletonHolder{
        private static AppHandle instance = new AppHandle();
    }

    public static AppHandle getInstance(){
        return SingletonHolder.instance;
    }

    private AppHandle(){

    }

    @Override
    public void init() {
        Subject.getInstance().addListener(EventCode.jsReady, this);
    }

    @Override
    public JSONObject onNotify(String event, JSONObject paramer) {

        switch (event){
            case EventCode.jsReady:{
                LogUtils.Log("AppHandle jsEngineReady");
                CoreData.engineIsReady = true;
                break;
            }
        }

        return null;
    }
}
