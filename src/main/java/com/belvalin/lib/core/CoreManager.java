/*
 * Bridges a script engine and native code. init stores the ICore callback and registers the ad and
 * app handlers with Subject. commandG2N parses an incoming JSON string, dispatches it to Subject's
 * listeners and returns their replies as a JSON array string. commandN2G serializes a JSON object
 * and sends it out through ICore. init must run before any commandG2N call so that the handlers
 * are listening; until a core is set, commandN2G sends nothing.
 */
package com.belvalin.lib.core;

import android.app.Activity;

import com.belvalin.lib.handles.ADHandle;
import com.belvalin.lib.handles.AppHandle;
import com.belvalin.lib.utils.LogUtils;

import org.json.JSONObject;

public class CoreManager {
    private  ICore iCore = null;
    private Activity activity = null;
    private static class SingletonHoler{
        static private CoreManager instance = new CoreManager();
    }



    static public CoreManager getInstance() {
        return SingletonHoler.instance;
    }

    private CoreManager(){

    };


    public void init(ICore core){
        LogUtils.Log("lib框架初始化");

        iCore = core;


        ADHandle.getInstance().init();
        AppHandle.getInstance().init();

    }

    public void setContext(Activity a){
        activity = a;
    }

    public void commandN2G(String action, JSONObject paramertJsonObject){
        String value = paramertJsonObject.toString();
        LogUtils.Log("commandN2G methodName =" + action +"  value=" +paramertJsonObject);
        if(iCore != null){
            iCore.Cocos2dThreadSync(action, value);
        }


    }

    public String commandG2N(String action, String value){
        LogUtils.Log("commandG2N methodName =" + action +"  value=" + value);

        JSONObject obj = null;

        try {

            // An empty value gives listeners a null parameter instead of a parse error, and
            // malformed JSON is logged and also passed on as null.
            if(0 != value.compareTo("")){
                obj = new JSONObject(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The array is never null, so a call for an event with no listeners returns "[]".
        return Subject.getInstance().dispatchEvent(action, obj).toString();


    }


    public Activity getActivity() {
        return activity;
    }
}
