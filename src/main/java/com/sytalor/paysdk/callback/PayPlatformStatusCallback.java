/*
 * Callback contract that reports a PayPlatformStatus for a given Platform, with an optional Bundle
 * of extra details.
 */
package com.sytalor.paysdk.callback;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sytalor.paysdk.PayPlatformStatus;
import com.sytalor.paysdk.Platform;

public interface PayPlatformStatusCallback {
    void onPayPlatformStatus(Platform platform, PayPlatformStatus status, @Nullable Bundle bundle);
}
