/*
 * Receives WELREVIO account callbacks. Init results go to SDKCore, which records the status and
 * notifies its init delegate. Login results go to LoginManager with the SDK's code and message.
 * channelCode is only written to the log.
 */
package com.zaldenex.sgsdkcommon.adapter;

import android.util.Log;

import com.welrevio.client.api.callback.UserCallBack;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.logIn.LoginManager;

/**
 * Bridges WELREVIO user callbacks. The init outcome goes to SDKCore, and login success and failure go
 * to LoginManager.
 */
public class UserCallBackAdapter implements UserCallBack {
    @Override
    public void onInitFail(int code, String msg, String channelCode) {
        LogUtils.Log("UserCallBackAdapter 初始化失败");
        Log.d("belvalin", "UserCallBackAdapter 初始化失败");
        // Also resets SDKCore's init flag to false, so a later failure overrides an earlier
        // success.
        SDKCore.getInstance().sdkInitFail();
    }

    @Override
    public void onInitSuccess(int code, String msg, String channelCode) {
        LogUtils.Log("UserCallBackAdapter 初始化成功");
        Log.d("belvalin", "UserCallBackAdapter 初始化成功");
        SDKCore.getInstance().sdkInitSuccess();
    }

    @Override
    public void onLoginSuccess(int code, String msg) {
        LogUtils.Log("UserCallBackAdapter 登陆成功");
        LoginManager.getInstance().loginSuccess(code,msg);
    }

    @Override
    public void onLoginFail(int code, String msg, String channelCode) {
        LogUtils.Log("UserCallBackAdapter 登陆失败 code="+code+" msg="+msg+" channelcode="+channelCode);
        LoginManager.getInstance().loginFail(code,msg);
    }

    /**
     * Cancel and logout only log, so LoginManager receives neither success nor failure for a
     * cancelled login.
     */
    @Override
    public void onLoginCancel(int code, String msg) {
        LogUtils.Log("UserCallBackAdapter 登陆取消");
    }

    @Override
    public void onLogoutFinish(int code, String msg) {
        LogUtils.Log("UserCallBackAdapter 注销成功");
    }
}
