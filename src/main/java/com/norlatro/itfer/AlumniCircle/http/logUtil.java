/*
 * Writes msg to Android's log at error level under tag.
 */
package com.norlatro.itfer.AlumniCircle.http;

import android.util.Log;

public class logUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
