/*
 * Receives purchase results from the purchase delegate. A success first notifies AppActivity and
 * then tells the game's JavaScript side through the global androidCallBack function; a failure is
 * logged with its code and message.
 */
package org.cocos2dx.javascript.adapter;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.delegate.IPurchaseDelegate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IapAdapter implements IPurchaseDelegate {

	public IapAdapter()
	{

	}

	@Override
	public void iapSuccess(String productid) {
		LogUtils.Log("IapAdapter 支付成功，通知客户端 productid="+productid);
		AppActivity.payResult();

		// The bridge call is posted to the GL thread, where the script engine runs, and passes the
		// object {type:'iap', result:true, key:'invalid'}.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'iap', result:" + true + "," + "key:'invalid'" + "})");
			}
		});
	}

	@Override
	public void iapFail(String productid, int errorcode, String error) {
		LogUtils.Log("IapAdapter 支付失败，通知客户端 errorcode="+errorcode+" error="+error+" productId="+productid);
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}
}
