/*
 * Wraps TradPlus rewarded ads for the Unity side through static methods only. InitSDK registers an
 * init listener, then starts the SDK; on success it passes the OAID and reports through
 * MainActivity.activity.unityCallBack. LoadAd replaces any previous TPReward, attaches listeners
 * that turn SDK events into UnityCallBack calls, and starts loading; the ad is shown as soon as it
 * loads, so loading and showing are one step. Every callback needs MainActivity.activity and its
 * unityCallBack to be set.
 */
package com.unity3d.player;

import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class TradplusActivity{
    /**
     * Only one reward ad object is kept; each LoadAd destroys the previous one before replacing
     * it.
     */
    private static TPReward tpReward;
    public static void InitSDK(String app_id, String oaid){
        // The listener is registered before initSdk starts, so a success reported during
        // initialization has a listener to reach.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                Log.d("Unity", "TradplusSDK 初始化成功");
                // The OAID is handed to the SDK only after initialization succeeds.
                setDevOAID(oaid);
                MainActivity.activity.unityCallBack.onAdInitCallBack(true,"TradplusSDK 初始化成功");
            }
        });
        TradPlusSdk.initSdk(MainActivity.activity, app_id);

    }

    public static void LoadAd(String unitID ){
        if(tpReward != null)
            tpReward.onDestroy();
        tpReward = new TPReward(MainActivity.activity,unitID);
        tpReward.setAdListener(new RewardAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                Log.d("Unity", "TradplusSDK 广告加载成功");
                // Shown immediately when ready; the loaded callback below is sent whether or not
                // isReady allowed showing.
                if(tpReward.isReady())
                    tpReward.showAd(MainActivity.activity,null);
                MainActivity.activity.unityCallBack.onAdLoadedCallBack(true,"TradplusSDK 广告加载成功");
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.d("Unity", "TradplusSDK 广告展示成功");
                MainActivity.activity.unityCallBack.onAdImpressionCallBack(true,"TradplusSDK 广告成功展示");
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                Log.d("Unity", "TradplusSDK 广告加载失败");
                // Load failures reach Unity as onAdLoadedCallBack(false, ...) with the SDK's error
                // message appended.
                MainActivity.activity.unityCallBack.onAdLoadedCallBack(false,"TradplusSDK 广告加载失败：" + tpAdError.getErrorMsg());
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                Log.d("Unity", "TradplusSDK 关闭广告");
                MainActivity.activity.unityCallBack.onAdClosedCallBack();
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdReward(TPAdInfo tpAdInfo) {
                Log.d("Unity", "TradplusSDK 广告奖励下发");
                // Reward delivery is reported separately from closing, so Unity receives
                // onAdRewardCallBack and onAdClosedCallBack as two distinct calls.
                MainActivity.activity.unityCallBack.onAdRewardCallBack();
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                Log.d("Unity", "TradplusSDK 广告播放失败：" + tpAdError.getErrorMsg());
                // Playback errors reuse the impression callback with false rather than the load
                // callback.
                MainActivity.activity.unityCallBack.onAdImpressionCallBack(false,"TradplusSDK 广告播放失败：" + tpAdError.getErrorMsg());
            }
        });
        tpReward.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdIsLoading(String adSourceId) {
            }

            @Override
            public void onAdStartLoad(String adSourceId) {
            }

            @Override
            public void onAdAllLoaded(boolean isSuccess) {
            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                // Each failed layer also reports a load failure, so one LoadAd can produce several
                // onAdLoadedCallBack(false, ...) calls besides any success or onAdFailed.
                Log.d("Unity", "TradplusSDK oneLayerLoadFailed:" + tpAdError.getErrorMsg() + " code:" + tpAdError.getErrorCode());
                MainActivity.activity.unityCallBack.onAdLoadedCallBack(false,"TradplusSDK oneLayerLoadFailed：" + tpAdError.getErrorMsg());
            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            }
        });
        // Loading starts only after both listeners are attached, so no event arrives unhandled.
        tpReward.loadAd();
    }

    private static void setDevOAID(String oaid) {
        TradPlusSdk.setDevOAID(MainActivity.activity, oaid);
    }
}
