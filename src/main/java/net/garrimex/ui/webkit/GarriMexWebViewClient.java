/*
 * Keeps the progress bar given at construction and toggles it from the WebView's page callbacks:
 * visible when a page starts, gone when it finishes.
 */
package net.garrimex.ui.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base client of the help-center pages. It sets itself on the WebView and shows the progress bar
 * while a page loads.
 */
public class GarriMexWebViewClient extends WebViewClient {

    private GarriMexWebProgress progress;

    public GarriMexWebViewClient(Context context, WebView webView, GarriMexWebProgress progress) {
        this.progress = progress;
        // The constructor registers this client on the view, so a subclass is active as soon as it
        // is built; the context argument is not kept.
        webView.setWebViewClient(this);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null progress bar is allowed and only skips the toggling.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
