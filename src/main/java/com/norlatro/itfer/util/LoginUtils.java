/*
 * Reads the signed-in user's fields from the private "login" preferences file. Each getter opens
 * the file again through preferences and falls back to an empty string, 0 or false when the key
 * was never written. Only the alumni-agreement flag is written here, with apply, which saves it in
 * the background without blocking the caller.
 */
package com.norlatro.itfer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, all in one preferences file that the sign-in writes.
 */
public class LoginUtils {

    public static final String PREFERENCES = "login";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return preferences(context).getString("userId", "");
    }

    public static String getImNickName(Context context) {
        return preferences(context).getString("imNickName", "");
    }

    public static String getToken(Context context) {
        return preferences(context).getString("token", "");
    }

    /** 1 for a student, anything else for staff. */
    public static int getIdentitat(Context context) {
        // A user with no stored value gets 0, and so counts as staff.
        return preferences(context).getInt("identitat", 0);
    }

    public static String getIM_ACCOUNT(Context context) {
        return preferences(context).getString("imAccount", "");
    }

    public static boolean getIsAgreeAlumni(Context context) {
        return preferences(context).getBoolean("isAgreeAlumni", false);
    }

    public static void saveIsAgreeAlumni(Context context, boolean isAgree) {
        preferences(context).edit().putBoolean("isAgreeAlumni", isAgree).apply();
    }
}
