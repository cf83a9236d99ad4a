/*
 * Holds the inputs for a single pay() call: target Platform, PayParameter, optional init
 * parameters for onPlatformInit, and the Activity. It is built only through Builder. Building
 * moves the builder's fields into the request and then clears the builder, so calling build()
 * again without setting values yields a request with only null fields. AXFPaySDK.pay rejects a
 * request that lacks a platform, an activity or a pay parameter.
 */
package com.sytalor.paysdk;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {

    private Platform mPlatform;
    private PayParameter mPayParameter;
    private Map<String, String> mInitParameter;
    private Activity mActivity;

    private PayRequest(Builder builder) {
        this.mPlatform = builder.mPlatform;
        this.mPayParameter = builder.mPayParameter;
        this.mInitParameter = builder.mInitParameter;
        this.mActivity = builder.mActivity;
        // After this call the builder no longer references the Activity or the parameters, and it
        // starts empty if reused.
        builder.clear();
    }

    public Platform getPlatform() {
        return mPlatform;
    }

    public PayParameter getPayParameter() {
        return mPayParameter;
    }

    /**
     * This is null unless initParameter was called, and onPlatformInit then receives null.
     */
    public Map<String, String> getInitParameter() {
        return mInitParameter;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static class Builder {
        private Platform mPlatform;
        private PayParameter mPayParameter;
        private Map<String, String> mInitParameter;
        private Activity mActivity;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder(Activity activity, Platform platform) {
            this.mPlatform = platform;
            this.mActivity = activity;
        }

        public Builder platform(@NonNull Platform platform) {
            this.mPlatform = platform;
            return this;
        }

        public Builder payParameter(@NonNull PayParameter payParameter) {
            this.mPayParameter = payParameter;
            return this;
        }

        /**
         * The map is created on first use. Repeating a name replaces the earlier value, so
         * ("k","1") followed by ("k","2") keeps only "2".
         */
        public Builder initParameter(String name, String value) {
            if (mInitParameter == null) {
                mInitParameter = new HashMap<>();
            }
            mInitParameter.put(name, value);
            return this;
        }

        public PayRequest build() {
            return new PayRequest(this);
        }

        private void clear() {
            mInitParameter = null;
            mActivity = null;
            mPayParameter = null;
            mPlatform = null;
        }

    }

}
