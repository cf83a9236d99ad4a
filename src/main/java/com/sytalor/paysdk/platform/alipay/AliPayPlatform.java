/*
 * Runs an Alipay payment for a string order. pay() starts an AsyncTask whose background step calls
 * the Alipay SDK's payV2 with the parameter's string. Its main-thread step maps the returned
 * resultStatus to a PayResult and posts it with a Bundle of the raw result, status and memo
 * fields. Initialization takes no settings.
 */
package com.sytalor.paysdk.platform.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sytalor.paysdk.PayParameter;
import com.sytalor.paysdk.PayPlatform;
import com.sytalor.paysdk.PayPoster;
import com.sytalor.paysdk.PayResult;
import com.sytalor.paysdk.Platform;

import java.lang.ref.SoftReference;
import java.util.Map;

public class AliPayPlatform extends PayPlatform<String> {

    public AliPayPlatform(PayPoster payPoster) {
        super(payPoster, Platform.AliPay);
    }

    @Override
    public void onPlatformInit(Context context, Map<String, String> param) {
        //ignore
    }

    @Override
    public void pay(Activity activity, PayParameter<String> param) {
        // Each call creates a new task, since an AsyncTask instance can be executed only once.
        AliPayAsyncTask asyncTask = new AliPayAsyncTask(activity, param, this);
        asyncTask.execute();
    }

    private static class AliPayAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

        /**
         * Held softly so that a pending task does not keep the Activity strongly reachable; get()
         * returns null once the reference is cleared.
         */
        private SoftReference<Activity> activity;
        private PayParameter<String> param;
        private AliPayPlatform mPlatform;

        public AliPayAsyncTask(Activity activity, PayParameter<String> param, AliPayPlatform platform){
            this.activity = new SoftReference<Activity>(activity);
            this.param = param;
            mPlatform = platform;
        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            PayTask alipay = new PayTask(activity.get());
            // param.get() is evaluated here, off the main thread, so an AliPayParameter assembles
            // its string on the worker thread. payV2 waits for the Alipay flow to end and returns
            // its result map.
            return alipay.payV2(param.get(),true);
        }

        @Override
        protected void onPostExecute(Map<String, String> resultMap) {
            String resultInfo = resultMap.get("result");
            String resultStatus = resultMap.get("resultStatus");
            String memo = resultMap.get("memo");
            Bundle bundle = new Bundle();
            bundle.putString("resultInfo", resultInfo);
            bundle.putString("resultStatus", resultStatus);
            bundle.putString("memo", memo);
            // Mapping: 9000 gives Success, 8000 or 6004 give Unknown, 6001 gives Cancel and 4000
            // gives Failure. Any other value, including a missing status, gives Error, because
            // TextUtils.equals accepts null.
            if (TextUtils.equals(resultStatus, "9000")) {
                mPlatform.postPayResult(PayResult.Success, bundle);
            } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                //支付结果确认中
                mPlatform.postPayResult(PayResult.Unknown, bundle);
            } else if (TextUtils.equals(resultStatus, "6001")) {
                mPlatform.postPayResult(PayResult.Cancel, bundle);
            } else if(TextUtils.equals(resultStatus, "4000")){
                mPlatform.postPayResult(PayResult.Failure, bundle);
            }else {
                mPlatform.postPayResult(PayResult.Error, bundle);
            }

            // Drops references after posting, so the finished task holds neither the platform nor
            // the Activity.
            mPlatform = null;
            activity.clear();
            activity = null;
        }
    }
}
