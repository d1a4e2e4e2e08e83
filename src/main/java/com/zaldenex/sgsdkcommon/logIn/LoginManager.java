/*
 * Starts a login on the UI thread and turns its Base64-encoded result into user data. login does
 * nothing unless SDK init has succeeded, and it needs init to have stored the Activity first.
 * loginSuccess marks the status logined, decodes the payload and parses it into UserCore, then
 * passes the decoded text to the delegate. loginFail only forwards the result and leaves the
 * status unchanged.
 */
package com.zaldenex.sgsdkcommon.logIn;

import android.app.Activity;

import com.welrevio.client.api.WELREVIO;
import com.belvalin.lib.utils.Base64Utils;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.core.UserCore;
import com.zaldenex.sgsdkcommon.data.EnumData;
import com.zaldenex.sgsdkcommon.delegate.ILoginDelegate;

import org.json.JSONObject;

/**
 * Singleton that forwards login to WELREVIO and hands the result to one registered delegate.
 */
public class LoginManager {
    private EnumData.LoginType loginType = EnumData.LoginType.invalid;
    /**
     * Only loginSuccess changes this, so a failed login leaves notLogin in place.
     */
    private EnumData.LoginStatus loginStatus = EnumData.LoginStatus.notLogin;
    private  Activity activity = null;
    private ILoginDelegate loginDelegate = null;

    private LoginManager()
    {

    }

    public static LoginManager getInstance()
    {
        return LoginManager.SingletonHolder.instance;
    }

    public void init(Activity activityArg){
        activity = activityArg;
    }

    public void login(JSONObject customparams){
        // Unlike a refused purchase, a login refused here sends no callback to the delegate.
        if(!SDKCore.getInstance().getIsInitSuccess()){
            LogUtils.Log("sdk初始化未成功，禁止登陆");
            return;
        }
        LogUtils.Log("发起登陆请求");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().login(activity, customparams.toString());
            }
        });
    }

    public void registeLoginDelegate(ILoginDelegate loginDelegateArg){
        loginDelegate = loginDelegateArg;
    }

    public void loginSuccess(int code,String data){
        loginStatus = EnumData.LoginStatus.logined;
        String decodeUserInfo = Base64Utils.decode(data);
        try {
            JSONObject userInfo = new JSONObject();
            // Empty decoded text gives UserCore.parse an empty JSONObject instead of causing a
            // parse error.
            if (!"".equals(decodeUserInfo)) {
                userInfo = new JSONObject(decodeUserInfo);
            }
            UserCore.getInstance().parse(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null != loginDelegate){
            loginDelegate.loginSuccess(code,decodeUserInfo);
        }
    }

    public void loginFail(int code,String msg){
        if(null != loginDelegate){
            loginDelegate.loginFail(code,msg);
        }
    }

    public EnumData.LoginType getLoginType() {
        return loginType;
    }

    public EnumData.LoginStatus getLoginStatus() {
        return loginStatus;
    }

    private static class SingletonHolder
    {
        private static LoginManager instance = new LoginManager();
    }
}
