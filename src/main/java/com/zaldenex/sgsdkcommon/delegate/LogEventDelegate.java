/*
 * Receives event strings per platform, plus ad view and click notices.
 */
package com.zaldenex.sgsdkcommon.delegate;

public interface LogEventDelegate {
    void logEvent(String appPlatForm,String event);
    void adView();
    void adClick();
}
