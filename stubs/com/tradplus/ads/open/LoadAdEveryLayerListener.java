package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * Stand-in for the TradPlus ad SDK: the steps of one load, ad source by ad source.
 */
public interface LoadAdEveryLayerListener {
    void onAdIsLoading(String adSourceId);

    void onAdStartLoad(String adSourceId);

    void onAdAllLoaded(boolean isSuccess);

    void oneLayerLoadStart(TPAdInfo tpAdInfo);

    void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo);

    void oneLayerLoaded(TPAdInfo tpAdInfo);

    void onBiddingStart(TPAdInfo tpAdInfo);

    void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError);
}
