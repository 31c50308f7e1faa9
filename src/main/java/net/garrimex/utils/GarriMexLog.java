/*
 * Passes messages straight to Android's error-level log under the given tag.
 */
package net.garrimex.utils;

import android.util.Log;

public class GarriMexLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
