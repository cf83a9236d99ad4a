/*
 * Starts a UnionPay payment through UPPayAssistEx.startPay and turns the result later delivered to
 * onActivityResult into a PayResult. useActivityPayDelegate returns true. onActivityResult reads
 * pay_result from the returned extras, posts the matching PayResult with those extras, and
 * finishes the given Activity on every path. A default mode comes from the init settings and is
 * used when an order carries none.
 */
package com.sytalor.paysdk.platform.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.sytalor.paysdk.PayParameter;
import com.sytalor.paysdk.PayPlatform;
import com.sytalor.paysdk.PayPoster;
import com.sytalor.paysdk.PayResult;
import com.sytalor.paysdk.Platform;

import java.util.Map;

public class UnionPayPlatform extends PayPlatform<UnionPayPlatform.UnionPayInfo> {

    /**
     * Fallback mode for pay(). It starts as "00" and is replaced by the union_pay_mode init
     * setting.
     */
    String mode = "00";

    public UnionPayPlatform(PayPoster payPoster) {
        super(payPoster, Platform.UnionPay);
    }

    @Override
    public void onPlatformInit(Context context, Map<String, String> param) {
        // A null settings map keeps the current mode unchanged.
        if(param == null){
            return;
        }

        mode = param.get("union_pay_mode");
        // A missing or empty entry resets mode to "00", even if an earlier init call set a
        // different value.
        mode = TextUtils.isEmpty(mode) ? "00" : mode;
    }

    @Override
    public boolean useActivityPayDelegate() {
        return true;
    }

    @Override
    public void pay(Activity activity, PayParameter<UnionPayInfo> param) {
        UnionPayInfo payInfo = param.get();
        // The per-order mode wins. For example, an empty payInfo.mode with union_pay_mode "01" at
        // init passes "01" to startPay.
        UPPayAssistEx.startPay(
                activity,
                payInfo.spId,
                payInfo.sysProvider,
                payInfo.orderInfo,
                TextUtils.isEmpty(payInfo.mode) ? mode : payInfo.mode);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // With no data or no extras, nothing is posted and the Activity is only finished, so
        // listeners receive no result for that payment.
        if(data == null){
            activity.finish();
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            activity.finish();
            return;
        }

        String resultStatus = bundle.getString("pay_result");
        // Matching ignores case, so "SUCCESS" also posts Success. A null or unrecognized
        // pay_result posts Error.
        if ("success".equalsIgnoreCase(resultStatus)) {
            postPayResult(PayResult.Success, bundle);
        } else if ("fail".equalsIgnoreCase(resultStatus)) {
            postPayResult(PayResult.Failure, bundle);
        } else if ("cancel".equalsIgnoreCase(resultStatus)) {
            postPayResult(PayResult.Cancel, bundle);
        } else {
            postPayResult(PayResult.Error, bundle);
        }

        activity.finish();
    }

    /**
     * Plain mutable holder. writeToParcel and the Parcel constructor must keep the same field
     * order: spId, sysProvider, orderInfo, mode.
     */
    public static class UnionPayInfo implements Parcelable {
        public String spId;
        public String sysProvider;
        public String orderInfo;
        public String mode;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.spId);
            dest.writeString(this.sysProvider);
            dest.writeString(this.orderInfo);
            dest.writeString(this.mode);
        }

        public UnionPayInfo() {
        }

        protected UnionPayInfo(Parcel in) {
            this.spId = in.readString();
            this.sysProvider = in.readString();
            this.orderInfo = in.readString();
            this.mode = in.readString();
        }

        public static final Parcelable.Creator<UnionPayInfo> CREATOR = new Parcelable.Creator<UnionPayInfo>() {
            @Override
            public UnionPayInfo createFromParcel(Parcel source) {
                return new UnionPayInfo(source);
            }

            @Override
            public UnionPayInfo[] newArray(int size) {
                return new UnionPayInfo[size];
            }
        };
    }
}
