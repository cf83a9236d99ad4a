/*
 * Base class for each payment platform. AXFPaySDK creates a subclass by reflection through a
 * PayPoster-only constructor, calls onPlatformInit and onPlatformStatusCheck, and then calls pay.
 * The platform reports back through postPayResult and postPayPlatformStatus. When
 * useActivityPayDelegate is true, PaymentActivity calls pay and forwards its lifecycle events to
 * these hooks.
 */
package com.sytalor.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import java.util.Map;

public abstract class PayPlatform<P> {

    private PayPoster mPayPoster;
    private Platform mPlatform;

    public PayPlatform(PayPoster payPoster, Platform platform) {
        this.mPayPoster = payPoster;
        this.mPlatform = platform;
    }

    public abstract void onPlatformInit(Context context, Map<String, String> parameters);

    /**
     * Returning true promises a later postPayPlatformStatus call: Available resumes the payment,
     * and anything else drops it.
     */
    public boolean onPlatformStatusCheck(Context context, PayRequest payRequest) {
        return false;
    }

    @CallSuper
    public void onPlatformDestroy() {
        // After destroy, both post methods do nothing because the poster is null. Overrides must
        // call super so this reset still happens.
        mPayPoster = null;
        mPlatform = null;
    }

    public void postPayResult(PayResult payResult, @Nullable Bundle data) {
        if (mPayPoster != null) {
            mPayPoster.post(mPlatform, payResult, data);
        }
    }

    public void postPayPlatformStatus(PayPlatformStatus payPlatformStatus, @Nullable Bundle data) {
        if (mPayPoster != null) {
            mPayPoster.post(mPlatform, payPlatformStatus, data);
        }
    }

    /**
     * Returning true sends pay through PaymentActivity, which passes itself as the Activity
     * argument.
     */
    public boolean useActivityPayDelegate() {
        return false;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public abstract void pay(Activity activity, PayParameter<P> payParameter);

}
