/*
 * Runs an InMobi price query. queryPrice picks a loader by the network's ad type and starts it in
 * bidding mode. A per-request listener turns the fetch result into either a priced network or a
 * failure for the inherited query listener. On success, the loaded ad is stored in the bid cache
 * under the code seat id, and the network gets the bid times 100 plus a bid-info object that
 * expires after the cache time. Both outcomes also go to the inherited tracking methods, after
 * being posted to the main thread. Banners read bannerSize, so setBannerSize has to come before
 * queryPrice.
 */
package com.tornetra.inmobi.bidding;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InMobiBidding extends BaseQueryPrice {

    public static final int LOAD_TYPE_BIDDING = 1;
    /**
     * Evaluates to 2.
     */
    public static final int LOAD_TYPE_CACHE_HANDLER = LOAD_TYPE_BIDDING + 1;
    /**
     * Stays 0 unless setBannerSize is called first; it is read only when a banner is built.
     */
    private int bannerSize;

    /**
     * The bid listener is attached before the load starts, so the fetch result reaches this query.
     */
    private void bidBanner(Context context, Network network) {
        InMobiBannerAd inmobiBannerAd = new InMobiBannerAd(context, network,
                bannerSize);
        inmobiBannerAd.setInMobiBidListener(new InnerInMobiBidListener(
                network, inmobiBannerAd, mQueryPriceListener, this));
        inmobiBannerAd.setLoadType(LOAD_TYPE_BIDDING);
        inmobiBannerAd.loadWithBid();
    }

    /**
     * The native loader is started differently from the others: setBidLoad(true) and loadAd
     * instead of setLoadType and loadWithBid. It also receives the ad type from the network.
     */
    private void bidNative(Context context, Network network) {
        InMobiNativeAd inmobiNativeAd = new InMobiNativeAd(context,
                network,
                network.getAdt());
        inmobiNativeAd.setInMobiBidListener(new InnerInMobiBidListener(
                network, inmobiNativeAd, mQueryPriceListener, this));
        inmobiNativeAd.setBidLoad(true);
        inmobiNativeAd.loadAd();

    }

    private void bidInterstitial(Context context, Network network) {
        InMobiInterstitialAd inmobiInterstitialAd = new InMobiInterstitialAd(
                context, network);
        inmobiInterstitialAd.setInMobiBidListener(
                new InnerInMobiBidListener(
                        network,
                        inmobiInterstitialAd,
                        mQueryPriceListener, this));
        inmobiInterstitialAd.setLoadType(LOAD_TYPE_BIDDING);
        inmobiInterstitialAd.loadWithBid();
    }

    private void bidReward(Context context, Network network) {
        InMobiRewardAd inmobiRewardAd = new InMobiRewardAd(
                context, network);
        inmobiRewardAd.setInMobiBidListener(
                new InnerInMobiBidListener(
                        network,
                        inmobiRewardAd,
                        mQueryPriceListener, this));
        inmobiRewardAd.setLoadType(LOAD_TYPE_BIDDING);
        inmobiRewardAd.loadWithBid();
    }

    /**
     * Bid info attached to a priced network. Win and loss notices do nothing and there is no
     * payload. Expiry is measured from object creation, and the absolute difference also expires
     * it when the clock moves back by more than the cache time.
     */
    private static class BidWithNotify implements IBidWithNotify {

        private final long createdAt = System.currentTimeMillis();

        @Override
        public void notifyWin() {
        }

        @Override
        public void notifyLoss() {
        }

        @Override
        public String getPayload() {
            return null;
        }

        @Override
        public boolean isExpired() {
            return Math.abs(System.currentTimeMillis() - createdAt) > ComConstants.BID_PRICE_CACHE_TIME;
        }

    }

    /**
     * Holds the network, query listener and bidding object weakly, so a pending load does not keep
     * them alive. The ad is held strongly so it can be cached or destroyed when the result
     * arrives.
     */
    private static class InnerInMobiBidListener implements InMobiBidListener {
        private final WeakReference<Network> networkRef;
        private final BaseAd ad;
        private final WeakReference<QueryPriceListener> listenerRef;
        private final WeakReference<InMobiBidding> biddingRef;


        @Override
        public void onAdFetchFailed(Object ad, @NonNull InMobiAdRequestStatus e) {
            // The SDK callback is posted to the main thread before any listener or tracking call.
            Preconditions.runOnMainThread(() -> handleFetchFailure(e));
        }

        @Override
        public void onAdFetchSuccessful(Object ad, @NonNull AdMetaInfo info) {
            Preconditions.runOnMainThread(() -> handleFetchSuccess(info));
        }

        /**
         * The price is delivered only if the query listener and network are still reachable and an
         * ad exists; tracking runs either way. Example: a bid of 1.25 becomes a price of 125.0,
         * and that network goes to onQueryPriceSuccess as a one-element list.
         */
        private void handleFetchSuccess(AdMetaInfo info) {
            if (listenerRef.get() != null && networkRef.get() != null && ad != null) {
                Network network = networkRef.get();
                String codeSeatId = "";
                if (network != null) {
                    codeSeatId = network.getCodeSeatId();
                }
                // The loaded ad goes into the bid cache, keyed by seat id, before the price is
                // reported.
                BidExecutorCacheManager.getInstance().saveBidData(codeSeatId, ad);
                networkRef.get().setPrice(info.getBid() * 100);
                AdLogUtil.Log().e("inmobi", "InMobi onAdFetchSuccessful bid = " + networkRef.get().getPrice());
                networkRef.get().setBidInfo(new BidWithNotify());
                List<Network> networkList = new ArrayList<>();
                networkList.add(networkRef.get());
                listenerRef.get().onQueryPriceSuccess(networkList);
            }
            // Tracking does not depend on the query listener, so a success is recorded even after
            // that listener is gone.
            if (biddingRef.get() != null) {
                biddingRef.get().reportBiddingResult(true, info.getBid() * 100, 0, "");
            }
        }

        /**
         * The listener is told and the ad destroyed only while the listener is reachable and the
         * ad is non-null. Tracking is separate.
         */
        private void handleFetchFailure(InMobiAdRequestStatus e) {
            if (listenerRef.get() != null && ad != null) {
                AdLogUtil.Log().e("inmobi", "InMobi 竞价失败 ----> 将结果回调给竞价中心处理 status = " + e.getMessage());
                listenerRef.get().onQueryPriceFailed();
                ad.destroyAd();
            }
            if (biddingRef.get() != null) {
                // The error code reported is the ordinal of the SDK's status-code enum, not an
                // SDK-defined number.
                biddingRef.get().reportBiddingResult(false, 0, e.getStatusCode().ordinal(), e.getMessage());
            }

        }

        /**
         * The network, listener and bidding object are wrapped weakly here; the ad is kept as
         * given.
         */
        private InnerInMobiBidListener(Network network,
                                       BaseAd ad,
                                       QueryPriceListener listener,
                                       InMobiBidding bidding) {
            networkRef = new WeakReference<>(network);
            this.ad = ad;
            listenerRef = new WeakReference<>(listener);
            biddingRef = new WeakReference<>(bidding);
        }
    }

    @Override
    public void setBannerSize(int size) {
        this.bannerSize = size;
    }

    /**
     * A null context or network fails at once without trackingBiddingStart. An unhandled ad type,
     * for example 4, starts tracking and then fails with no success or failure tracking.
     */
    @Override
    public void queryPrice(Context context, Network network) {
        AdLogUtil.Log().d("inmobi", "inmobi --> InMobiBidding --> netWork = " + network);
        if (network != null && context != null) {
            trackingBiddingStart();
            // ad types: 1 native, 2 banner, 3 interstitial, 5 rewarded
            switch (network.getAdt()) {
                case 2:
                    bidBanner(context, network);
                    break;
                case 3:
                    bidInterstitial(context, network);
                    break;
                case 5:
                    bidReward(context, network);
                    break;
                case 1:
                    bidNative(context, network);
                    break;
                default:
                    if (null != mQueryPriceListener) {
                        mQueryPriceListener.onQueryPriceFailed();
                    }
                    break;
            }

        } else {
            if (null != mQueryPriceListener) {
                mQueryPriceListener.onQueryPriceFailed();
            }
        }

    }


    /**
     * Private, but called from the nested listener class through its weak reference. It maps the
     * fetch outcome onto the inherited success or failure tracking call.
     */
    private void reportBiddingResult(boolean success, double price, int errorCode, String errorMsg) {
        if (success) {
            trackingBiddingSuccess(price);
        } else {
            trackingBiddingFailed(errorCode, errorMsg);
        }
    }
}
