/*
 * Wraps an open SDK PayReq so callers can fill it through chained setters, hand it to the payment
 * platform through get(), and pass it between Android components as a Parcelable. Parceling goes
 * through a Bundle: writeToParcel has the request write itself into a fresh Bundle, and the Parcel
 * constructor reads that Bundle back into a newly built PayReq, so the receiving side works on a
 * new request object rather than the sender's instance.
 */
package com.sytalor.paysdk.platform.wechatpay;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.sytalor.paysdk.PayParameter;

public class WechatPayParameter extends PayParameter<PayReq> implements Parcelable {
    /**
     * The request being built, which is package-private; every setter writes straight into it and
     * returns this so calls chain, e.g. new WechatPayParameter().appId(a).prepayId(p).sign(s).
     */
    PayReq mPayReq;
    /**
     * Holds the Bundle read in the Parcel constructor; the other two constructors leave it null.
     */
    private Bundle mBundle;

    /**
     * Adopts the given request as is, so later setter calls change that same caller-owned object.
     */
    public WechatPayParameter(@NonNull PayReq payReq) {
        this.mPayReq = payReq;
    }

    public WechatPayParameter() {
        this.mPayReq = new PayReq();
    }

    public WechatPayParameter appId(String appId) {
        mPayReq.appId = appId;
        return this;
    }

    public WechatPayParameter partnerId(String partnerId) {
        mPayReq.partnerId = partnerId;
        return this;
    }

    public WechatPayParameter prepayId(String prepayId) {
        mPayReq.prepayId = prepayId;
        return this;
    }

    public WechatPayParameter nonceStr(String nonceStr) {
        mPayReq.nonceStr = nonceStr;
        return this;
    }

    public WechatPayParameter timeStamp(String timeStamp) {
        mPayReq.timeStamp = timeStamp;
        return this;
    }

    public WechatPayParameter packageValue(String packageValue) {
        mPayReq.packageValue = packageValue;
        return this;
    }

    public WechatPayParameter sign(String sign) {
        mPayReq.sign = sign;
        return this;
    }

    public WechatPayParameter extData(String extData) {
        mPayReq.extData = extData;
        return this;
    }

    public WechatPayParameter options(PayReq.Options options) {
        mPayReq.options = options;
        return this;
    }

    public WechatPayParameter signType(String signType) {
        mPayReq.signType = signType;
        return this;
    }

    /**
     * Returns the live request, not a copy; the platform's pay() sends exactly this object.
     */
    @Override
    public PayReq get() {
        return mPayReq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields that PayReq.toBundle writes survive parceling; nothing else of this
        // wrapper is written.
        Bundle bundle = new Bundle();
        mPayReq.toBundle(bundle);
        dest.writeBundle(bundle);
    }

    public static final Creator<WechatPayParameter> CREATOR = new Creator<WechatPayParameter>() {
        @Override
        public WechatPayParameter createFromParcel(Parcel source) {
            return new WechatPayParameter(source);
        }

        @Override
        public WechatPayParameter[] newArray(int size) {
            return new WechatPayParameter[size];
        }
    };

    /**
     * Must read exactly what writeToParcel wrote: one Bundle, which fromBundle turns back into a
     * fresh PayReq.
     */
    protected WechatPayParameter(Parcel in) {
        mBundle = in.readBundle();
        mPayReq = new PayReq();
        mPayReq.fromBundle(mBundle);
    }
}
