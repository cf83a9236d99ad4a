/*
 * Holds UnionPay order details in one mutable UnionPayInfo that the fluent setters fill in. get()
 * returns that same object, so later setter calls also change a value already fetched. Parcelling
 * delegates to UnionPayInfo's own Parcelable support.
 */
package com.sytalor.paysdk.platform.unionpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytalor.paysdk.PayParameter;

public class UnionPayParameter extends PayParameter<UnionPayPlatform.UnionPayInfo> implements Parcelable {

    private UnionPayPlatform.UnionPayInfo mUnionPayInfo;

    public UnionPayParameter() {
        mUnionPayInfo = new UnionPayPlatform.UnionPayInfo();
    }

    /**
     * tn is stored as the order info; spId, sysProvider and mode stay null until they are set.
     */
    public UnionPayParameter(String tn) {
        mUnionPayInfo = new UnionPayPlatform.UnionPayInfo();
        mUnionPayInfo.orderInfo = tn;
    }

    public UnionPayParameter setSpId(String spId){
        mUnionPayInfo.spId = spId;
        return this;
    }

    public UnionPayParameter setSysProvider(String sysProvider){
        mUnionPayInfo.sysProvider = sysProvider;
        return this;
    }

    public UnionPayParameter setOrderInfo(String orderInfo){
        mUnionPayInfo.orderInfo = orderInfo;
        return this;
    }

    /**
     * A null or empty mode makes UnionPayPlatform.pay fall back to the mode set at initialization.
     */
    public UnionPayParameter setMode(String mode){
        mUnionPayInfo.mode = mode;
        return this;
    }

    @Override
    public UnionPayPlatform.UnionPayInfo get() {
        return mUnionPayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mUnionPayInfo, flags);
    }

    protected UnionPayParameter(Parcel in) {
        // Passes UnionPayInfo's class loader so that readParcelable can locate its CREATOR.
        this.mUnionPayInfo = in.readParcelable(UnionPayPlatform.UnionPayInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnionPayParameter> CREATOR = new Parcelable.Creator<UnionPayParameter>() {
        @Override
        public UnionPayParameter createFromParcel(Parcel source) {
            return new UnionPayParameter(source);
        }

        @Override
        public UnionPayParameter[] newArray(int size) {
            return new UnionPayParameter[size];
        }
    };
}
