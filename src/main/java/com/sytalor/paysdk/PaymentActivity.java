/*
 * Hosts the payment for platforms whose useActivityPayDelegate is true. It resolves the Platform
 * from the intent extra, or failing that from this activity's manifest meta-data. It then gets the
 * PayPlatform from AXFPay.getInstance() and starts pay with itself as the Activity. New intents,
 * activity results and destruction are forwarded to that platform. The activity finishes
 * immediately when no platform can be resolved.
 */
package com.sytalor.paysdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class PaymentActivity extends AppCompatActivity {

    private PayPlatform mPayPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axf_activity_payment);

        // The key matches the one AXFPaySDK uses when it starts this activity.
        Platform platform = (Platform) getIntent().getSerializableExtra("Platform");
        if (platform == null) {
            //尝试从元数据中获取
            platform = getPlatformByMetaData();
        }

        if (platform != null) {
            mPayPlatform = AXFPay.getInstance().getPayPlatform(platform);
            if (mPayPlatform != null) {
                // Pay is started only in delegate mode. onActivityCreated is called afterwards in
                // either case.
                if (mPayPlatform.useActivityPayDelegate()) {
                    // The parameter is read back as a Parcelable under the key the SDK wrote.
                    PayParameter payParameter = getIntent().getParcelableExtra("PayParameter");
                    mPayPlatform.pay(this, payParameter);
                }
                mPayPlatform.onActivityCreated(this, savedInstanceState);
            }
        } else {
            finish();
        }
    }

    private Platform getPlatformByMetaData() {
        try {
            // GET_META_DATA is needed; without it the metaData bundle is not filled in.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // The meta-data value must be the exact constant name; without one there is none.
            if (info.metaData != null && info.metaData.getString("platform") != null) {
                return Platform.valueOf(info.metaData.getString("platform"));
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPayPlatform != null) {
            mPayPlatform.onActivityNewIntent(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayPlatform != null) {
            mPayPlatform.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The platform is notified before super.onDestroy, while the activity is still in a usable
        // state.
        if (mPayPlatform != null) {
            mPayPlatform.onActivityDestroy(this);
        }
        super.onDestroy();
    }
}
