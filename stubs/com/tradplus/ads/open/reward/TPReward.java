package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

/**
 * Stand-in for the TradPlus ad SDK's rewarded ad, whose ad service is not rebuilt here. A unit id
 * loads an ad, an empty one fails; showing plays the ad through to its reward. Every event is
 * posted to the main looper, and a destroyed ad reports nothing more.
 */
public class TPReward {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TPAdInfo adInfo;
    private RewardAdListener adListener;
    private LoadAdEveryLayerListener allAdLoadListener;
    private boolean ready;
    private boolean destroyed;

    public TPReward(Context context, String adUnitId) {
        adInfo = new TPAdInfo(adUnitId);
    }

    public void setAdListener(RewardAdListener listener) {
        adListener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        allAdLoadListener = listener;
    }

    /**
     * This stub finishes on the next main-loop pass without fetching anything. Of the
     * LoadAdEveryLayerListener steps it reports only oneLayerLoaded or oneLayerLoadFailed, whereas
     * the real SDK also reports load start and bidding.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adInfo.tpAdUnitId)) {
                    TPAdError error = new TPAdError(1, "ad unit id is empty");
                    if (allAdLoadListener != null) {
                        allAdLoadListener.oneLayerLoadFailed(error, adInfo);
                    }
                    adListener.onAdFailed(error);
                    return;
                }
                ready = true;
                if (allAdLoadListener != null) {
                    allAdLoadListener.oneLayerLoaded(adInfo);
                }
                adListener.onAdLoaded(adInfo);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd(Activity activity, String sceneId) {
        if (!isReady()) {
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    adListener.onAdVideoError(adInfo, new TPAdError(2, "no activity to show the ad in"));
                    return;
                }
                adListener.onAdImpression(adInfo);
                adListener.onAdVideoStart(adInfo);
                adListener.onAdVideoEnd(adInfo);
                adListener.onAdReward(adInfo);
                adListener.onAdClosed(adInfo);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        ready = false;
    }

    private void post(final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    event.run();
                }
            }
        });
    }
}
