/*
 * Adapts the ad SDK's show callback to the library's own listener type for one wrapped native ad.
 */
package com.tornetra.adxlibrary.util;

import com.cloud.hisavana.sdk.api.listener.AdShowListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

class ImpressionListener extends AdShowListener {
    private final TransferredNativeAd transferred;
    private final com.tornetra.common.interfacz.AdShowListener listener;

    public ImpressionListener(TransferredNativeAd transferred, com.tornetra.common.interfacz.AdShowListener listener) {
        this.transferred = transferred;
        this.listener = listener;
    }

    @Override
    public void onAdShow(TaNativeInfo taNativeInfo) {
        // Records the impression against the wrapper's own ad info, not the SDK argument, before
        // the optional caller listener hears of it.
        transferred.baseNative.adImpression(transferred.adNativeInfo);
        if (listener != null) {
            listener.onAdShow(transferred.adNativeInfo);
        }
    }
}
