// Stand-in for the UnionPay SDK (not served): startPay opens UPPayActivity, which answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
