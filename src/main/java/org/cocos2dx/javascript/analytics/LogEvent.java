package org.cocos2dx.javascript.analytics;

import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.LogEventDelegate;

/**
 * The program's analytics: once init has registered it with the SDK, the SDK's events and its ad
 * view and click hooks go to Firebase.
 */
public class LogEvent implements LogEventDelegate {

    private static class SingletonHolder {
        private static LogEvent instance = new LogEvent();
    }

    public static LogEvent getInstance() {
        return SingletonHolder.instance;
    }

    private LogEvent() {
    }

    public void init() {
        SDKCore.getInstance().setLogEventDelegate(this);
    }

    @Override
    public void logEvent(String appPlatForm, String event) {
        FirebaseManager.instance.logEvent(appPlatForm, event);
    }

    @Override
    public void adView() {
        FirebaseManager.instance.logEvent("ad_view", "");
    }

    @Override
    public void adClick() {
        FirebaseManager.instance.logEvent("ad_click", "");
    }
}
