/*
 * Receives login outcomes; LoginManager passes decoded user-info text to loginSuccess.
 */
package com.zaldenex.sgsdkcommon.delegate;

public interface ILoginDelegate {
    void loginSuccess(int code,String data);
    void loginFail(int code,String msg);
}
