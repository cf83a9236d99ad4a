/*
 * Static helpers for tab widths, the soft keyboard, toasts, relative-time text and comment text;
 * no method keeps state between calls.
 */
package com.norlatro.itfer.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /** Gives each tab of the layout the same width, in pixels. */
    public static void setTabWidth(TabLayout tabLayout, int width) {
        // The tab strip is the layout's first child, and each of its children is one tab; every
        // tab gets its own params object at full height.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            strip.getChildAt(i).setLayoutParams(lp);
        }
    }

    public static void closeKeyboard(Activity activity) {
        // With no activity or no focused view there is no window token to hide the keyboard from,
        // so nothing happens.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText, Context context) {
        // Focus comes first because the input method shows only for the view that has focus;
        // SHOW_IMPLICIT lets the system decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * How long ago a time in seconds was: 刚刚, n分钟前, n小时前, n天前, or the date past a month.
     */
    public static String getTimeFormatText(int seconds) {
        // For a time 100 seconds ago, ago is 100 and gives 1分钟前; 7200 seconds ago gives 2小时前, and
        // 31 days ago is past 30 × 86400 and gives the date.
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 86400) {
            return ago / 86400 + "天前";
        }
        // Widening to long before multiplying keeps the milliseconds from overflowing int.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    /** A comment's text as it is shown: none shows as empty. */
    public static String getContent(String content) {
        return content == null ? "" : content;
    }
}
