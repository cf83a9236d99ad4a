/*
 * Declares what a payment backend offers: result and status callbacks, installed checks, paying,
 * disposal, and the PayPlatform for each Platform. The single instance is built lazily on the
 * first getInstance call.
 */
package com.sytalor.paysdk;

import com.sytalor.paysdk.callback.PayPlatformStatusCallback;
import com.sytalor.paysdk.callback.PayResultCallback;

/**
 * The payment facade. getInstance() always gives the same AXFPaySDK.
 */
public abstract class AXFPay {

    private static AXFPay sInstance;

    /**
     * Synchronized, so two callers arriving first at the same time cannot each build an instance.
     */
    public static synchronized AXFPay getInstance() {
        if (sInstance == null) {
            sInstance = new AXFPaySDK();
        }
        return sInstance;
    }

    public abstract void register(PayResultCallback payResultCallback);

    public abstract void unregister(PayResultCallback payResultCallback);

    public abstract void setPayPlatformStatusCallback(PayPlatformStatusCallback payPlatformStatusCallback);

    public abstract boolean isPlatformInstalled(Platform platform);

    public abstract void pay(PayRequest payRequest);

    public abstract void dispose();

    public abstract PayPlatform getPayPlatform(Platform platform);
}
