/*
 * Resolves string resources by name through getIdentifier against the stored application context,
 * which init must set before any lookup.
 */
package net.garrimex.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name. The caller hands in a context once, through init.
 */
public class ResResolver {

    private static Context context;

    public static void init(Context context) {
        // Keeping the application context means no activity is held by the static field.
        ResResolver.context = context.getApplicationContext();
    }

    public static String getString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
