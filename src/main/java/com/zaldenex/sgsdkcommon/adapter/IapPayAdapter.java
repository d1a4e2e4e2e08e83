/*
 * Success calls iapSuccess with the product id. Failure and cancel both call iapFail with the
 * SDK's code and message, so IapManager can tell them apart only by those values.
 */
package com.zaldenex.sgsdkcommon.adapter;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.iap.IapManager;

/**
 * Forwards WELREVIO pay results to IapManager by product id. Progress and other events are ignored.
 */
public class IapPayAdapter implements PayCallBack {
    @Override
    public void onPaySuccess(PayInfo info, PayResult result) {
        LogUtils.Log("sdk IapPayAdapter onPaySuccess");
        IapManager.getInstance().iapSuccess(info.getProductId());
    }

    @Override
    public void onPayFail(PayInfo info, PayResult result) {
        LogUtils.Log("sdk IapPayAdapter onPayFail");
        IapManager.getInstance().iapFail(info.getProductId(),result.getCode(),result.getMsg());
    }

    @Override
    public void onPayCancel(PayInfo info, PayResult result) {
        // A cancel is not logged and is passed on as a failure.
        IapManager.getInstance().iapFail(info.getProductId(),result.getCode(),result.getMsg());
    }

    @Override
    public void onPayProgress(PayInfo info, PayResult result) {

    }

    @Override
    public void onPayOthers(PayInfo info, PayResult result) {

    }
}
