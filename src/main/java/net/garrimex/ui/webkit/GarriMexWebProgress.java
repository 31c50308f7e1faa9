/*
 * A ProgressBar built with the platform's horizontal style attribute, so code can create it
 * without a layout.
 */
package net.garrimex.ui.webkit;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Horizontal bar shown while a help-center page loads.
 */
public class GarriMexWebProgress extends ProgressBar {

    public GarriMexWebProgress(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
