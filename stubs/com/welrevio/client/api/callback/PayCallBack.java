/*
 * Stand-in for the WELREVIO SDK's billing callback (com.welrevio.client.api.callback), which is
 * not served.
 */
package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;

public interface PayCallBack {
    void onPaySuccess(PayInfo info, PayResult result);
    void onPayFail(PayInfo info, PayResult result);
    void onPayCancel(PayInfo info, PayResult result);
    void onPayProgress(PayInfo info, PayResult result);
    void onPayOthers(PayInfo info, PayResult result);
}
