package com.norlatro.itfer.util;

public class TimeUtils {

    /** Now, in seconds, as the IM messages give their send times. */
    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }
}
