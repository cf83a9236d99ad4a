/*
 * Connects the PayPlatform lifecycle to the open SDK's IWXAPI for the WechatPay platform.
 * onPlatformInit builds and registers the API once from the "appid" init entry, or reports the
 * platform Unavailable, and onPlatformStatusCheck reports availability from the installed app's
 * API level. pay sends the built PayReq, and the answer arrives through an Activity whose creation
 * and new intents are fed to handleIntent with this as handler. onResp maps the response code to a
 * PayResult, then shows a toast and finishes that Activity. onActivityDestroy releases the API, so
 * onPlatformInit must run again before the next pay.
 */
package com.sytalor.paysdk.platform.wechatpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sytalor.paysdk.PayParameter;
import com.sytalor.paysdk.PayPlatform;
import com.sytalor.paysdk.PayPlatformStatus;
import com.sytalor.paysdk.PayPoster;
import com.sytalor.paysdk.PayRequest;
import com.sytalor.paysdk.PayResult;
import com.sytalor.paysdk.Platform;

import java.lang.ref.SoftReference;
import java.util.Map;

public class WechatPayPlatform extends PayPlatform<PayReq> implements IWXAPIEventHandler {
    private static final String TAG = "WechatPayPlatform";
    /**
     * Created in onPlatformInit and set back to null in onActivityDestroy; pay and the Activity
     * callbacks dereference it, so they rely on init having run first.
     */
    private IWXAPI mWXApi;
    /**
     * Soft reference to the Activity that receives the result, so onResp can toast on it and
     * finish it without this platform holding it strongly.
     */
    private SoftReference<Activity> mActivityReference;

    public WechatPayPlatform(PayPoster payPoster) {
        super(payPoster, Platform.WechatPay);
    }

    @Override
    public void onPlatformInit(Context context, Map<String, String> param) {
        // A second call while the API exists does nothing, even with a different appid.
        if (mWXApi == null) {
            if (param != null && param.containsKey("appid")) {
                // The application context is passed so the API object does not keep the calling
                // Activity's context.
                mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), param.get("appid"));
                mWXApi.registerApp(param.get("appid"));
            } else {
                // Without an appid no API is created, and the message in the bundle tells the
                // status listener why.
                Bundle bundle = new Bundle();
                bundle.putString("msg", "WechatPay needs InitParameter.APPID to initialization");
                postPayPlatformStatus(PayPlatformStatus.Unavailable, bundle);
            }
        }
    }

    @Override
    public boolean onPlatformStatusCheck(Context context, PayRequest request) {
        // Before init nothing is posted, yet the method still returns true.
        if (mWXApi != null) {
            if (mWXApi.isWXAppInstalled()) {
                // Compares the installed app's reported API level with a fixed minimum; anything
                // below it is posted as Unavailable.
                boolean isPaySupported = mWXApi.getWXAppSupportAPI() >= 0x22000001;
                postPayPlatformStatus(isPaySupported ? PayPlatformStatus.Available : PayPlatformStatus.Unavailable, null);
            } else {
                postPayPlatformStatus(PayPlatformStatus.Unavailable, null);
            }
        }
        return true;
    }

    @Override
    public void pay(Activity activity, PayParameter<PayReq> param) {
        // Only sends the request; the outcome comes back later through onResp.
        mWXApi.sendReq(param.get());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Drops the reference to any earlier Activity so that onResp toasts on and finishes the
        // newest one.
        if (mActivityReference != null) {
            mActivityReference.clear();
            mActivityReference = null;
        }
        mActivityReference = new SoftReference<>(activity);
        // handleIntent parses the launch intent and calls back onReq or onResp on this object.
        mWXApi.handleIntent(activity.getIntent(), this);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        // Stores the new intent on the Activity so getIntent reflects it, then lets the API parse
        // it.
        activity.setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        mActivityReference.clear();
        mActivityReference = null;
        // Unregistering and detaching releases the API; nulling it lets onPlatformInit create a
        // new one.
        mWXApi.unregisterApp();
        mWXApi.detach();
        mWXApi = null;
    }

    /**
     * Incoming requests are ignored; only responses carry a payment outcome.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        // The whole response is copied into the bundle so listeners receive its fields along with
        // the mapped result.
        Bundle bundle = new Bundle();
        baseResp.toBundle(bundle);
        // type 5 is the pay response
        if (baseResp.getType() == 5) {
            // Any other error code, such as a failed send or a denied auth, is an Error.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    postPayResult(PayResult.Success, bundle);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                default:
                    postPayResult(PayResult.Error, bundle);
                    break;
                // Case order does not matter here: a cancel code still reaches this branch
                // although it is written after default.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    postPayResult(PayResult.Cancel, bundle);
                    break;
            }
            // After the result is posted, the receiving Activity is closed, since it exists only
            // to take this response.
            Toast.makeText(mActivityReference.get(), "onPayFinish, errCode = " + baseResp.errCode, Toast.LENGTH_SHORT).show();
            mActivityReference.get().finish();
        }
    }
}
