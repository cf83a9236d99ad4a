// Stand-in for the WeChat open SDK (billing, not had here). The API it makes looks for the WeChat
// app (package com.tencent.mm) on the device; sendReq answers as WeChat does when the user leaves
// the payment: it starts the app's wxapi.WXPayEntryActivity with a user-cancel PayResp in its
// extras. So it always answers unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The WeChat app states the API level it supports in this meta-data of its application. */
    static final String SUPPORT_API_META = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private Context mContext;
        private String mAppId;
        private boolean mRegistered;

        WXApi(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            mRegistered = appId != null && isWXAppInstalled();
            return mRegistered;
        }

        @Override
        public void unregisterApp() {
            mRegistered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechatInfo() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            ApplicationInfo info = wechatInfo();
            return info == null || info.metaData == null ? 0 : info.metaData.getInt(SUPPORT_API_META);
        }

        private ApplicationInfo wechatInfo() {
            if (mContext == null) {
                return null;
            }
            try {
                return mContext.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only PayReq is handled, and any other request returns false here, whereas the real
            // API passes each request type on to WeChat.
            if (!mRegistered || !(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.transaction = payReq.transaction;
            resp.prepayId = payReq.prepayId;
            resp.extData = payReq.extData;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            String entry = payReq.options != null && payReq.options.callbackClassName != null
                    ? payReq.options.callbackClassName
                    : mContext.getPackageName() + ".wxapi.WXPayEntryActivity";
            Intent intent = new Intent().setComponent(new ComponentName(mContext.getPackageName(), entry))
                    .putExtras(bundle)
                    .putExtra("wxapi_appid", mAppId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || mAppId == null || !mAppId.equals(extras.getString("wxapi_appid"))) {
                return false;
            }
            // Only pay answers (type 5) reach the handler here; onReq is never called. The real
            // API also delivers WeChat's requests and other response types.
            if (extras.getInt("type") == 5) {
                PayResp resp = new PayResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
            return false;
        }

        @Override
        public void detach() {
            mContext = null;
        }
    }
}
