/*
 * Registers this client as a JavaScript interface so page script can call into the app, then acts
 * on the messages the page sends. GarriMexDispatch posts each message to the UI thread, reads the
 * JSON payload and uses its integer "type" to choose one of three actions: a tracker call, a
 * customer-service callback or an image preview. showImage opens a preview directly. setup
 * supplies the fragment, context and listener that those branches and onPageFinished read. Until
 * setup has run they are null, so the listener and preview branches do nothing.
 */
package net.garrimex.ui.webkit.client;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.util.concurrent.ApiExecutorFactory;
import net.garrimex.data.track.statistic.StatisticTracker;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.ui.webkit.GarriMexWebProgress;
import net.garrimex.ui.webkit.GarriMexWebViewClient;
import net.garrimex.utils.GarriMexLog;

import org.json.JSONObject;

/**
 * Exposes itself to page script as the "GarriMex" object and turns page messages into tracking
 * calls, a customer-service callback or image previews.
 */
public class BridgeWebViewClient extends GarriMexWebViewClient {

    /**
     * These are the values of the payload's "type" field. A missing or unknown type gets the
     * optInt default of -1, matches no case, and the message is dropped.
     */
    private static final int JS_DISPATCH_TYPE_TRACK = 1;
    private static final int JS_DISPATCH_TYPE_CONTACT_US = 2;
    private static final int JS_DISPATCH_TYPE_CHECKOUT_IMAGE = 3;

    /**
     * Only setup fills this, and only from a non-null fragment. The preview branches try fragment
     * first and then context, so when neither is set no preview starts.
     */
    private Context context;
    private Fragment fragment;
    private Bundle bundle;

    private OnDispatchListener onDispatchListener;

    public BridgeWebViewClient(Context context, WebView webView, GarriMexWebProgress progress) {
        super(context, webView, progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.addJavascriptInterface(this, "GarriMex");
        }
    }

    /**
     * WebView calls this on one of its own background threads, so parsing and dispatch are posted
     * to the UI thread through the handler executor. The payload's "data" field is itself a JSON
     * string, which the track branch parses a second time.
     */
    @JavascriptInterface
    public void GarriMexDispatch(final String payload) {
        ApiExecutorFactory.getHandlerExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = JsonHelper.getJsonObject(payload);
                int type = json.optInt("type", -1);
                String dataString = JsonHelper.optString(json, "data");
                switch (type) {
                    case JS_DISPATCH_TYPE_TRACK:
                        JSONObject data = JsonHelper.getJsonObject(dataString);
                        // statsType picks the tracker call, with mainId, contentId and title taken
                        // from extendData. For example,
                        // {"type":1,"data":"{\"statsType\":152,...}"} leads to markedHelpful, 153
                        // to markedUnhelpful, and 154 to submitSuggestion with the "feedback"
                        // text. Any other value, including the -1 default, records nothing.
                        int statsType = data.optInt("statsType", -1);
                        JSONObject extData = JsonHelper.getJsonObject(data, "extendData");
                        String mainId = JsonHelper.optString(extData, "mainId");
                        String contentId = JsonHelper.optString(extData, "contentId");
                        String title = JsonHelper.optString(extData, "title");
                        switch (statsType) {
                            case 154:
                                String feedback = JsonHelper.optString(extData, "feedback");
                                StatisticTracker.getInstance().submitSuggestion(mainId, contentId, title, feedback);
                                break;
                            case 153:
                                StatisticTracker.getInstance().markedUnhelpful(mainId, contentId, title);
                                break;
                            case 152:
                                StatisticTracker.getInstance().markedHelpful(mainId, contentId, title);
                                break;
                        }
                        break;
                    case JS_DISPATCH_TYPE_CONTACT_US:
                        if (onDispatchListener != null) {
                            onDispatchListener.onIntentToCustomerService();
                        }
                        break;
                    // dataString goes to PreviewInfo.get unparsed, so this branch takes the same
                    // raw string form as showImage's argument.
                    case JS_DISPATCH_TYPE_CHECKOUT_IMAGE:
                        if (fragment != null) {
                            PreviewActivity.startAct(fragment, PreviewInfo.get(dataString));
                        } else if (context != null) {
                            PreviewActivity.startAct(context, PreviewInfo.get(dataString));
                        }
                        break;
                }
            }
        });
    }

    @JavascriptInterface
    public void log(String msg) {
        GarriMexLog.e("FaqContentWebViewClient", "Log: " + msg);
    }

    /**
     * Starts a preview from the raw data string, choosing fragment before context the same way as
     * dispatch type 3, but without posting to the UI thread first.
     */
    @JavascriptInterface
    public void showImage(final String data) {
        if (fragment != null) {
            PreviewActivity.startAct(fragment, PreviewInfo.get(data));
        } else if (context != null) {
            PreviewActivity.startAct(context, PreviewInfo.get(data));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass runs first, so the base client finishes its handling of the page before
        // the listener is told.
        super.onPageFinished(view, url);
        if (onDispatchListener != null) {
            onDispatchListener.onPageFinished();
        }
    }

    /**
     * Call this before page messages arrive, or the listener and preview branches have nothing to
     * act on. A null fragment leaves the earlier fragment and context in place, while bundle and
     * listener are still replaced.
     */
    public void setup(Fragment fragment, Bundle bundle, OnDispatchListener listener) {
        this.bundle = bundle;
        this.onDispatchListener = listener;
        if (fragment != null) {
            context = fragment.getContext();
            this.fragment = fragment;
        }
    }

    /**
     * Implemented by the host to react to page events. Both methods run on the main thread:
     * dispatch posts there, and onPageFinished is a WebViewClient callback.
     */
    public interface OnDispatchListener {
        void onIntentToCustomerService();

        void onPageFinished();
    }
}
