/*
 * Reacts to SDK initialization: success starts AppActivity.login, so login waits for init to
 * succeed, and failure is only logged.
 */
package org.cocos2dx.javascript.adapter;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.delegate.ISDKInitDelegate;

import org.cocos2dx.javascript.AppActivity;

public class SDKInitAdapter implements ISDKInitDelegate {

	public SDKInitAdapter()
	{

	}

	@Override
	public void initSuccess() {
		LogUtils.Log("sdk初始化成功");

		AppActivity.login();
	}

	@Override
	public void initFail() {
		LogUtils.Log("sdk初始化失败");
	}

}
