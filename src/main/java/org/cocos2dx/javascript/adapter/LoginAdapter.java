/*
 * Relays login outcomes from the login delegate to the game script. A success posts the
 * 'loginKSSeverSuccess' event on the GL thread, while a failure is only logged.
 */
package org.cocos2dx.javascript.adapter;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.delegate.ILoginDelegate;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LoginAdapter implements ILoginDelegate {

	public LoginAdapter()
	{

	}

	@Override
	public void loginSuccess(int code, String decodeMsg) {
		LogUtils.Log("LoginAdapter loginSuccess decodeMsg="+decodeMsg);
		// The code and decoded message go only to the log, so the script sees nothing but the
		// event type.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'loginKSSeverSuccess'})");
			}
		});

	}

	@Override
	public void loginFail(int code,String msg) {
		LogUtils.Log("LoginAdapter loginFail");
	}

}
