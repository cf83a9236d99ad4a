/*
 * Keeps at most one progress dialog in a static field. Showing a new dialog first dismisses any
 * previous one, and dismissing clears the field even when that dialog had already closed.
 */
package com.norlatro.itfer.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog the app shows at a time.
 */
public class DialogHelper {
    private static ProgressDialog sDialog;

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        dismissProgressDialog();
        sDialog = ProgressDialog.show(activity, null, "请稍候…", true, false);
    }

    public static void dismissProgressDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
