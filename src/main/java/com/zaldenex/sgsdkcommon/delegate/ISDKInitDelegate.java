/*
 * Callback pair reporting whether SDK initialisation succeeded or failed.
 */
package com.zaldenex.sgsdkcommon.delegate;

public interface ISDKInitDelegate {
    void initSuccess();
    void initFail();
}
