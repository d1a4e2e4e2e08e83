/*
 * Stand-in for the WELREVIO SDK's sign-in callback (com.welrevio.client.api.callback), which is
 * not served.
 */
package com.welrevio.client.api.callback;

public interface UserCallBack {
    void onInitFail(int code, String msg, String channelCode);
    void onInitSuccess(int code, String msg, String channelCode);
    void onLoginSuccess(int code, String msg);
    void onLoginFail(int code, String msg, String channelCode);
    void onLoginCancel(int code, String msg);
    void onLogoutFinish(int code, String msg);
}
