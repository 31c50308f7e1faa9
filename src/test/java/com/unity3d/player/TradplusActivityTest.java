/*
 * Drives TradplusActivity's static entry points with a recording UnityCallBack set on a fresh
 * MainActivity. It compares the ordered calls Unity receives for init, a shown and rewarded ad, a
 * failed load and a show with no activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TradplusActivityTest {
    private static final String LOADED = "onAdLoadedCallBack[true, TradplusSDK 广告加载成功]";
    private static final List<String> SHOWN = List.of(LOADED, "onAdImpressionCallBack[true, TradplusSDK 广告成功展示]",
            "onAdRewardCallBack()", "onAdClosedCallBack()");

    private final UnityCalls unity = new UnityCalls();
    private MainActivity main;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.unityCallBack = unity.callBack;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccessAndHandsTheOaidToTheSdk() {
        // Callbacks arrive only after the main looper idles, so each test idles before reading the
        // calls.
        TradplusActivity.InitSDK("app-7", "oaid-42");
        idle();
        assertEquals(List.of("onAdInitCallBack[true, TradplusSDK 初始化成功]"), unity.calls);
        assertTrue(ShadowLog.getLogsForTag("TradPlusSdk").stream().anyMatch(log -> log.msg.equals("OAID oaid-42")));
    }

    @Test
    public void loadedAdIsShownAndRewardedAndAnEarlierAdFallsSilent() {
        // Two loads before idling yield a single loaded, impression, reward and closed sequence,
        // so the first unit's callbacks never reach Unity.
        TradplusActivity.LoadAd("unit-1");
        TradplusActivity.LoadAd("unit-2");
        idle();
        assertEquals(SHOWN, unity.calls);
    }

    @Test
    public void loadFailureAndPlaybackErrorReachTheGame() {
        // An empty unit id fails twice, first in the one-layer step and then in the overall load,
        // both with the same reason.
        TradplusActivity.LoadAd("");
        idle();
        assertEquals(List.of("onAdLoadedCallBack[false, TradplusSDK oneLayerLoadFailed：ad unit id is empty]",
                "onAdLoadedCallBack[false, TradplusSDK 广告加载失败：ad unit id is empty]"), unity.calls);

        unity.calls.clear();
        TradplusActivity.LoadAd("unit-3");
        // Finishing the activity before the loaded ad is shown turns the impression into a
        // failure.
        main.finish();
        idle();
        assertEquals(List.of(LOADED, "onAdImpressionCallBack[false, TradplusSDK 广告播放失败：no activity to show the ad in]"),
                unity.calls);
    }
}
