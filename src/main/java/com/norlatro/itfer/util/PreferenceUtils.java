/*
 * Writes one boolean to the app's default preferences, saved in the background by apply.
 */
package com.norlatro.itfer.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
