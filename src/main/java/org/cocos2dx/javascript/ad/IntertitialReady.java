/*
 * Readiness check that reports every ad type as not ready.
 */
package org.cocos2dx.javascript.ad;

import com.zaldenex.sgsdkcommon.delegate.IADReadyDelegate;

class IntertitialReady implements IADReadyDelegate {
    @Override
    public boolean isReady(String type) {
        return false;
    }
}
