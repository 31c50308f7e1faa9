/*
 * Declares the callbacks Java code uses to report results to the game side; TradplusActivity, for
 * example, calls the five ad methods through MainActivity.activity.unityCallBack.
 */
package com.unity3d.player;

public interface UnityCallBack {
        /**
         * The boolean-plus-message methods carry success and a text; on failure the message holds
         * the error text, as with onAdLoadedCallBack(false, ...) from the ad listeners.
         */
        public void onAdInitCallBack(boolean bIsSuccess,String message);
        public void onAdLoadedCallBack(boolean bIsSuccess,String message);
        public void onAdImpressionCallBack(boolean bIsSuccess,String message);
        public void onAdClosedCallBack();
        public void onAdRewardCallBack();
        public void CommonMsgCallBack(String msg);
        public void ErrorCallBack(String msg);
        public void ReportErrorCallBack(String id, String msg);
        public void OnLogOutCallBack();
        public void WeChatPayCallBack(String msg);
        public void WeChatShareCallBack(boolean b, String msg);
        public void WeChatCustomerServiceError(String msg);
        public void WeChatAuthCallBack(String code);
        public void DouyinInitCallBack();
        public void DouyinAuthCallBack(boolean b,String sCode);
        public void DouyinPayCallBack(String platformOrder);
        public void DouyinLoginCallBack(String msg);

        public void CSJAdvertRewardCallBack(boolean isRecall,String appOrderID);
        public void CSJAdvertErrorCallBack(String errorMsg);
        public void CSJAdvertCloseCallBack();

        }
