/*
 * Readiness check that returns false for any ad type passed in.
 */
package org.cocos2dx.javascript.ad;

import com.zaldenex.sgsdkcommon.delegate.IADReadyDelegate;

class RewardReady implements IADReadyDelegate {
    @Override
    public boolean isReady(String type) {
        return false;
    }
}
