package com.zaldenex.sgsdkcommon.delegate;

/**
 * Readiness check per ad type; both shown implementations always return false.
 */
public interface IADReadyDelegate {
    /**
     * banner或插屏广告是否可用
     *
     * @param adType 广告类型
     * @return 广告是否可用
     * */
    boolean isReady(String adType);
}
