/*
 * Callback contract that delivers a PayResult for a given Platform, with an optional Bundle of
 * extra details.
 */
package com.sytalor.paysdk.callback;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sytalor.paysdk.PayResult;
import com.sytalor.paysdk.Platform;

public interface PayResultCallback {
    void onPayResult(Platform platform, PayResult result, @Nullable Bundle bundle);
}
