package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the TradPlus ad SDK, whose ad service is not rebuilt here. Init succeeds for any
 * app id and reports on the main looper; an empty id reports nothing.
 */
public class TradPlusSdk {
    private static TradPlusInitListener initListener;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        final TradPlusInitListener listener = initListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("TradPlusSdk", "init " + appId);
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }
        });
    }

    /**
     * This stub only logs the OAID, whereas the real TradPlus SDK keeps it for its ad requests.
     */
    public static void setDevOAID(Context context, String oaid) {
        Log.d("TradPlusSdk", "OAID " + oaid);
    }
}
