package com.norlatro.itfer.db;

import android.content.Context;

import com.norlatro.itfer.MyApplication;

/**
 * Texts by key in the app's language: the string resource of that name.
 */
public class InternationalizationHelper {

    public static String getString(String key) {
        Context context = MyApplication.getContext();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
