/*
 * Process-wide hub holding the host activity, the channel, the SDK init result and two optional
 * delegates. init stores the activity before initializing UserCore, LoginManager and IapManager,
 * which receive it. The init result is written later by sdkInitSuccess or sdkInitFail, when
 * UserCallBackAdapter gets the WELREVIO callback.
 */
package com.zaldenex.sgsdkcommon.core;

import android.app.Activity;

import com.belvalin.lib.data.ConstData;
import com.zaldenex.sgsdkcommon.delegate.ISDKInitDelegate;
import com.zaldenex.sgsdkcommon.delegate.LogEventDelegate;
import com.zaldenex.sgsdkcommon.iap.IapManager;
import com.zaldenex.sgsdkcommon.logIn.LoginManager;

public class SDKCore {
    private Activity activity;
    /**
     * Stays invalid until setChannel is called, so isSunit returns false before then.
     */
    private ConstData.channel channel = ConstData.channel.invalid;
    private boolean isInitSuccess = false;
    private LogEventDelegate logEventDelegate = null;
    private ISDKInitDelegate isdkInitDelegate = null;

    private SDKCore(){}

    private static class SingletonHolder {
        private static SDKCore instance = new SDKCore();
    }

    public static SDKCore getInstance() { return SDKCore.SingletonHolder.instance; }

    public void init(Activity activity){
        this.activity = activity;
        UserCore.getInstance().init();
        LoginManager.getInstance().init(this.activity);
        IapManager.getInstance().init(this.activity);
    }
    public void setChannel(ConstData.channel channel){
        this.channel = channel;
    }
    public final ConstData.channel getChannel(){
        return channel;
    }

    /**
     * Events are dropped, not queued, while no delegate is set.
     */
    public void logEvent(String eventName, String param){
        if(logEventDelegate!=null){
            logEventDelegate.logEvent(eventName,param);
        }
    }
    public boolean isSunit(){
        return channel==ConstData.channel.sunit;
    }
    public Activity getActivity(){
        return activity;
    }

    public void setLogEventDelegate(LogEventDelegate logEventDelegate){
        this.logEventDelegate = logEventDelegate;
    }
    public LogEventDelegate getLogEventDelegate(){return logEventDelegate;}

    /**
     * Holds one delegate, and a new one replaces the old. A delegate registered after the init
     * callback has fired is never called, so check getIsInitSuccess as well.
     */
    public void registerSDKInitDelegate(ISDKInitDelegate isdkInitDelegate){
        this.isdkInitDelegate = isdkInitDelegate;
    }
    public void sdkInitSuccess(){
        isInitSuccess = true;
        if(isdkInitDelegate!=null){
            isdkInitDelegate.initSuccess();
        }
    }
    public void sdkInitFail(){
        isInitSuccess = false;
        if(isdkInitDelegate!=null){
            isdkInitDelegate.initFail();
        }
    }
    public boolean getIsInitSuccess(){
        return isInitSuccess;
    }
}
