/*
 * Starts from a fragment or a context, with the PreviewInfo put in the intent as a serializable
 * extra. On creation the activity reads the info back and loads its url into a WebView that fills
 * the screen.
 */
package net.garrimex.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.garrimex.ui.preview.data.PreviewInfo;

/**
 * Shows one image from a help-center page.
 */
public class PreviewActivity extends Activity {

    private static final String EXTRA_PREVIEW_INFO = "preview_info";

    public static void startAct(Fragment fragment, PreviewInfo info) {
        // getContext is read at call time, so the fragment must already be attached for the intent
        // to be built.
        fragment.startActivity(getIntent(fragment.getContext(), info));
    }

    public static void startAct(Context context, PreviewInfo info) {
        context.startActivity(getIntent(context, info));
    }

    private static Intent getIntent(Context context, PreviewInfo info) {
        return new Intent(context, PreviewActivity.class).putExtra(EXTRA_PREVIEW_INFO, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreviewInfo info = (PreviewInfo) getIntent().getSerializableExtra(EXTRA_PREVIEW_INFO);
        // The WebView is built in code and made the whole content view, with no layout, so it is
        // the only child of android.R.id.content.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(info.url);
    }
}
