/*
 * Moves platform reports onto the main thread. Each post packs the platform, the value and an
 * optional Bundle into a Message's data and queues it on a main-looper Handler. handleMessage then
 * unpacks it and calls the matching callback. Delivery is always queued rather than made inline,
 * even when post is called from the main thread. This means AXFPaySDK's delegates run only after
 * the code that posted has returned.
 */
package com.sytalor.paysdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sytalor.paysdk.callback.PayPlatformStatusCallback;
import com.sytalor.paysdk.callback.PayResultCallback;

final class PayPosterImpl implements PayPoster, Handler.Callback {

    private static final int MSG_PAY_RESULT = 0x0001;
    private static final int MSG_PAY_PLATFORM_STATUS = 0x0002;

    private PayResultCallback mPayResultCallback;
    private PayPlatformStatusCallback mPayPlatformStatusCallback;
    /**
     * Bound to the main looper with this object as its Callback, so every queued message reaches
     * handleMessage below on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);


    PayPosterImpl(PayResultCallback payResultCallback, PayPlatformStatusCallback payPlatformStatusCallback) {
        mPayResultCallback = payResultCallback;
        mPayPlatformStatusCallback = payPlatformStatusCallback;
    }

    @Override
    public void post(Platform platform, PayResult payResult, Bundle data) {
        Message message = mHandler.obtainMessage(MSG_PAY_RESULT);
        // Clearing first leaves only the three keys written next. handleMessage reads back those
        // exact key strings.
        message.getData().clear();
        message.getData().putSerializable("Platform", platform);
        message.getData().putSerializable("PayResult", payResult);
        message.getData().putBundle("data", data);
        message.sendToTarget();
    }

    @Override
    public void post(Platform platform, PayPlatformStatus payPlatformStatus, Bundle data) {
        Message message = mHandler.obtainMessage(MSG_PAY_PLATFORM_STATUS);
        message.getData().clear();
        message.getData().putSerializable("Platform", platform);
        message.getData().putSerializable("PayPlatformStatus", payPlatformStatus);
        message.getData().putBundle("data", data);
        message.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both message kinds carry the platform under the same key, so it is read before the
        // branch on what.
        Platform platform = (Platform) msg.getData().getSerializable("Platform");
        if (msg.what == MSG_PAY_RESULT) {
            PayResult payResult = (PayResult) msg.getData().getSerializable("PayResult");
            Bundle data = msg.getData().getBundle("data");
            if (mPayResultCallback != null) {
                mPayResultCallback.onPayResult(platform, payResult, data);
            }
            // Empties the data once the callback has returned, so the bundle stops holding the
            // platform, value and payload.
            msg.getData().clear();
        } else if (msg.what == MSG_PAY_PLATFORM_STATUS) {
            PayPlatformStatus payPlatformStatus = (PayPlatformStatus) msg.getData().getSerializable("PayPlatformStatus");
            Bundle data = msg.getData().getBundle("data");
            if (mPayPlatformStatusCallback != null) {
                mPayPlatformStatusCallback.onPayPlatformStatus(platform, payPlatformStatus, data);
            }
            msg.getData().clear();
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
