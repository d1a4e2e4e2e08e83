/*
 * Receives purchase outcomes for a product id from IapManager.
 */
package com.zaldenex.sgsdkcommon.delegate;

public interface IPurchaseDelegate {
    void iapSuccess(String pid);
    void iapFail(String pid,int code,String msg);
}
