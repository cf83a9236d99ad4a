// Stand-in for the WeChat open SDK (billing, not had here): a payment request, type 5.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * This stub has no checkArgs. The real PayReq refuses a request whose appId, partnerId, prepayId,
 * nonceStr, timeStamp, packageValue or sign is missing, but here any fields pass.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
    public String signType;
    public Options options;

    /**
     * Where WeChat sends its answer when it is not the app's WXPayEntryActivity.
     */
    public static class Options {
        public String callbackClassName;
        public int callbackFlags;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("appId", appId);
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("packageValue", packageValue);
        bundle.putString("sign", sign);
        bundle.putString("extData", extData);
        bundle.putString("signType", signType);
        if (options != null) {
            bundle.putString("callbackClassName", options.callbackClassName);
            bundle.putInt("callbackFlags", options.callbackFlags);
        }
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        appId = bundle.getString("appId");
        partnerId = bundle.getString("partnerId");
        prepayId = bundle.getString("prepayId");
        nonceStr = bundle.getString("nonceStr");
        timeStamp = bundle.getString("timeStamp");
        packageValue = bundle.getString("packageValue");
        sign = bundle.getString("sign");
        extData = bundle.getString("extData");
        signType = bundle.getString("signType");
        if (bundle.containsKey("callbackClassName")) {
            options = new Options();
            options.callbackClassName = bundle.getString("callbackClassName");
            options.callbackFlags = bundle.getInt("callbackFlags");
        }
    }
}
