/*
 * The channel a platform uses to report a payment result or a platform status, tagged with its
 * Platform.
 */
package com.sytalor.paysdk;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface PayPoster {
    void post(Platform platform, PayResult payResult, @Nullable Bundle data);
    void post(Platform platform, PayPlatformStatus payPlatformStatus, @Nullable Bundle data);
}
