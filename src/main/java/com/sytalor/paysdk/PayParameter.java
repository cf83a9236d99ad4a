package com.sytalor.paysdk;

import android.os.Parcelable;

/**
 * What a platform pays with. Parcelable, so that AXFPaySDK can hand it to PaymentActivity.
 */
public abstract class PayParameter<P> implements Parcelable {

    public abstract P get();
}
