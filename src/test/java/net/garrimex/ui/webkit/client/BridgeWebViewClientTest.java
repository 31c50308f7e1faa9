/*
 * Builds a help-center WebView in a FragmentActivity, sets up BridgeWebViewClient on it and drives
 * the JavaScript interface it registers as "GarriMex". It checks how page messages are routed:
 * type 1 goes to StatisticTracker by statsType, type 2 to the contact-us listener and type 3 to a
 * PreviewActivity. It also checks the log bridge and page-finish handling.
 */
package net.garrimex.ui.webkit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.webkit.GarriMexWebProgress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest {
    private static final String IMAGE = "{\"url\":\"https://help.example/shot.png\"}";

    private FragmentActivity activity;
    private WebView webView;
    private GarriMexWebProgress progress;
    private BridgeWebViewClient bridge;
    private int contactUs;
    private int pageFinished;

    @Before
    public void openHelpPage() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has a context when the bridge starts the
        // preview from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "faq").commitNow();
        webView = new WebView(activity);
        progress = new GarriMexWebProgress(activity);
        new BridgeWebViewClient(activity, webView, progress).setup(fragment, null, new BridgeWebViewClient.OnDispatchListener() {
            @Override
            public void onIntentToCustomerService() {
                contactUs++;
            }

            @Override
            public void onPageFinished() {
                pageFinished++;
            }
        });
        // Reading the bridge back from the WebView shows that setup registered it under the name
        // "GarriMex".
        bridge = (BridgeWebViewClient) shadowOf(webView).getJavascriptInterface("GarriMex");
    }

    private void dispatch(Integer type, Object data) throws Exception {
        // A message is one JSON string with an integer type and a data field; JSONObject.put drops
        // a key whose value is null, so dispatch(2, null) sends no data key.
        bridge.GarriMexDispatch(new JSONObject().put("type", type).put("data", data).toString());
    }

    private static String track(int statsType, String feedback) throws Exception {
        JSONObject extendData = new JSONObject().put("mainId", "m1").put("contentId", "c2").put("title", "Login").put("feedback", feedback);
        // extendData carries the article ids and optional feedback, and null feedback leaves that
        // key out.
        return new JSONObject().put("statsType", statsType).put("extendData", extendData).toString();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** The started preview, shown as PreviewActivity shows it: the address it loads. */
    private String previewedUrl() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // The intent is replayed into a real PreviewActivity, so the check covers the round trip
        // of the PreviewInfo extra, not just the target class.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        // PreviewActivity makes its WebView the content view, so it is the first child of
        // android.R.id.content.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void pageMessagesReachTrackerCustomerServicePreviewAndLog() throws Exception {
        // The same object serves as the WebView's client.
        assertSame(bridge, shadowOf(webView).getWebViewClient());
        dispatch(1, track(152, null));
        assertEquals("markedHelpful mainId=m1 contentId=c2 title=Login", lastLog("StatisticTracker"));
        dispatch(2, null);
        assertEquals(1, contactUs);
        dispatch(3, IMAGE);
        assertEquals("https://help.example/shot.png", previewedUrl());
        bridge.log("script error");
        // The log bridge writes at error level under the "FaqContentWebViewClient" tag, with the
        // message prefixed by "Log: ".
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("FaqContentWebViewClient").get(0).type);
        assertEquals("Log: script error", lastLog("FaqContentWebViewClient"));
        // These callbacks make loadUrl fire start and finish, so the listener counts one finish
        // and the progress bar ends hidden.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://help.example/faq");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pageFinished);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void otherStatsTypesShowImageAndDroppedPayloads() throws Exception {
        dispatch(1, track(153, null));
        assertEquals("markedUnhelpful mainId=m1 contentId=c2 title=Login", lastLog("StatisticTracker"));
        dispatch(1, track(154, "add screenshots"));
        assertEquals("submitSuggestion mainId=m1 contentId=c2 title=Login feedback=add screenshots", lastLog("StatisticTracker"));
        // statsType 151 is not routed to the tracker, so its log count stays at two.
        dispatch(1, track(151, null));
        assertEquals(2, ShadowLog.getLogsForTag("StatisticTracker").size());

        bridge.showImage(IMAGE);
        assertEquals("https://help.example/shot.png", previewedUrl());

        // A message without a type and text that is not JSON are both dropped: no preview starts,
        // nothing is tracked and the listener is not called.
        dispatch(null, IMAGE);
        bridge.GarriMexDispatch("not json");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag("StatisticTracker").size());
        assertEquals(0, contactUs);
    }
}
