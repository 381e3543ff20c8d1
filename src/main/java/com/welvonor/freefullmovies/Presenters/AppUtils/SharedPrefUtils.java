/*
 * Reads and writes the app's private preferences file, named after the package. Missing keys read
 * as an empty string or as false.
 */
package com.welvonor.freefullmovies.Presenters.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getSharedPrefValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getActivityPrefValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply() writes to disk in the background, but a read made right after already sees the new
     * value.
     */
    public static void saveActivityPrefValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
