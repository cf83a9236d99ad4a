/*
 * Runs a payment request from start to finish. pay() first checks the request. It then gets a
 * PayPlatform for the request's Platform, creating it by reflection from the constant's name and
 * caching it, and calls init and then the status check. After that it either pays directly or
 * hands off to PaymentActivity. Platforms report back through the shared PayPoster, which delivers
 * on the main thread to the two inner delegates. Those delegates pass results on to callers and
 * either resume or drop the one pending request held in mPayRequest. A new pay() overwrites the
 * pending request, and dispose() destroys the cached platforms and clears all callbacks.
 */
package com.sytalor.paysdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sytalor.paysdk.callback.PayPlatformStatusCallback;
import com.sytalor.paysdk.callback.PayResultCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AXFPaySDK extends AXFPay {

    public static final String TAG = "AXFPaySDK";

    /**
     * The delegates must be declared before mPayPoster, because field initializers run in textual
     * order and PayPosterImpl receives both in its constructor.
     */
    private PayResultDelegate mPayResultDelegate = new PayResultDelegate();
    private PayPlatformStatusDelegate mPayPlatformStatusDelegate = new PayPlatformStatusDelegate();
    /**
     * Every platform created by createPayPlatform gets this one poster, so all reports arrive
     * through the same main-thread Handler.
     */
    private PayPoster mPayPoster = new PayPosterImpl(mPayResultDelegate, mPayPlatformStatusDelegate);

    /**
     * Holds one instance per Platform until dispose(), so init, status check and pay all reach the
     * same object for a given platform.
     */
    private Map<Platform, PayPlatform> mPayPlatforms = new HashMap<>();
    private Map<Platform, Map<String, String>> mInitParameter=new HashMap<>();

    /**
     * The single in-flight request. It is set by pay() and cleared by any delivered result or by a
     * non-Available status for its platform.
     */
    private PayRequest mPayRequest;

    @Override
    public void register(PayResultCallback payResultCallback) {
        mPayResultDelegate.register(payResultCallback);
    }

    @Override
    public void unregister(PayResultCallback payResultCallback) {
        mPayResultDelegate.unregister(payResultCallback);
    }

    @Override
    public void setPayPlatformStatusCallback(PayPlatformStatusCallback payPlatformStatusCallback) {
        mPayPlatformStatusDelegate.setCallback(payPlatformStatusCallback);
    }

    @Override
    public boolean isPlatformInstalled(Platform platform) {
        try {
            // This only proves the class can be loaded. A missing PayPoster constructor still
            // makes getPayPlatform return null, and pay() handles that case separately.
            Class.forName(getPayPlatformClassName(platform));
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void pay(PayRequest payRequest) {
        // An invalid request is only logged; no result or status callback fires for it.
        if (payRequest.getPlatform() == null) {
            Log.i(TAG, "Illegal " + PayRequest.class.getSimpleName() + ": Platforms need to be specified.");
            return;
        }
        if (payRequest.getActivity() == null) {
            Log.i(TAG, "Illegal " + PayRequest.class.getSimpleName() + ": Activity need to be specified.");
            return;
        }
        if (payRequest.getPayParameter() == null) {
            Log.i(TAG, "Illegal " + PayRequest.class.getSimpleName() + ": PayParameter need to be specified.");
            return;
        }

        if (!isPlatformInstalled(payRequest.getPlatform())) {
            // This status is posted before mPayRequest is replaced, so callers see Unavailable,
            // but the status delegate compares it against whatever request was already pending.
            mPayPoster.post(payRequest.getPlatform(), PayPlatformStatus.Unavailable, null);
            return;
        }

        // The request is stored before init and the status check, so that a status the platform
        // posts during the check finds it pending.
        mPayRequest = payRequest;
        PayPlatform payPlatform = getPayPlatform(payRequest.getPlatform());
        if (payPlatform == null) {
            mPayPoster.post(payRequest.getPlatform(), PayPlatformStatus.Unavailable, null);
            return;
        }
        // Init runs on every pay() call, not just when the platform is first created.
        payPlatform.onPlatformInit(payRequest.getActivity(), payRequest.getInitParameter());
        // A return of true means the platform will post its status later, and the status delegate
        // then resumes or drops the request. The default of false pays at once.
        if (!payPlatform.onPlatformStatusCheck(payRequest.getActivity(), payRequest)) {
            startPayAfterPlatformStatusCheck(payRequest);
        }
    }

    @Override
    public void dispose() {
        // Each platform is destroyed before the map is cleared. The next getPayPlatform call
        // therefore builds a fresh instance by reflection.
        for (Platform p : mPayPlatforms.keySet()) {
            PayPlatform payPlatform;
            if ((payPlatform = mPayPlatforms.get(p)) != null) {
                payPlatform.onPlatformDestroy();
            }
        }
        mPayPlatforms.clear();
        mPayPlatformStatusDelegate.setCallback(null);
        mPayResultDelegate.clear();
        mPayRequest = null;
    }

    /**
     * This is reached from pay() and from the status delegate. In both cases the platform is
     * normally already cached, so this lookup returns the same instance.
     */
    private void startPayAfterPlatformStatusCheck(PayRequest payRequest) {
        PayPlatform payPlatform = getPayPlatform(payRequest.getPlatform());
        if (payPlatform.useActivityPayDelegate()) {
            // The "Platform" and "PayParameter" keys must match the ones PaymentActivity reads in
            // onCreate.
            Intent intent = new Intent(payRequest.getActivity(), PaymentActivity.class);
            intent.putExtra("Platform", payRequest.getPlatform());
            intent.putExtra("PayParameter", payRequest.getPayParameter());
            payRequest.getActivity().startActivity(intent);
        } else {
            payPlatform.pay(payRequest.getActivity(), payRequest.getPayParameter());
        }
    }

    @Override
    public PayPlatform getPayPlatform(Platform platform) {
        PayPlatform payPlatform = mPayPlatforms.get(platform);
        // A null from createPayPlatform is not cached, so an unusable platform retries reflection
        // on every call.
        if (payPlatform == null) {
            payPlatform = createPayPlatform(platform);
            if (payPlatform != null) {
                mPayPlatforms.put(platform, payPlatform);
            }
        }
        return payPlatform;
    }

    /**
     * For a constant named Foo this gives com.sytalor.paysdk.platform.foo.FooPlatform.
     */
    private String getPayPlatformClassName(Platform platform) {
        // The simple name is swapped inside PayPlatform's qualified name, so
        // com.sytalor.paysdk.PayPlatform becomes com.sytalor.paysdk.platform.
        String packageName = PayPlatform.class.getName().replace(PayPlatform.class.getSimpleName(), "platform");
        return packageName + "." + platform.name().toLowerCase() + "." + platform.name() + "Platform";
    }

    /**
     * The implementation must have a public constructor taking a PayPoster. Any reflection failure
     * is logged and returns null, and pay() then reports the platform Unavailable.
     */
    private PayPlatform createPayPlatform(Platform platform) {
        try {
            Class<?> clazz = Class.forName(getPayPlatformClassName(platform));
            Constructor<?> constructor = clazz.getConstructor(PayPoster.class);
            return (PayPlatform) constructor.newInstance(mPayPoster);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives results from PayPosterImpl on the main thread and passes them on to the registered
     * callbacks, in registration order.
     */
    private class PayResultDelegate implements PayResultCallback {
        private List<PayResultCallback> mPayResultCallbacks;

        public void register(PayResultCallback payResultCallback) {
            if (mPayResultCallbacks == null) {
                mPayResultCallbacks = new ArrayList<>();
            }
            // Null callbacks are ignored. The contains check uses equals, so registering the same
            // callback twice keeps a single entry.
            if (payResultCallback != null) {
                if (!mPayResultCallbacks.contains(payResultCallback)) {
                    mPayResultCallbacks.add(payResultCallback);
                }
            }
        }

        public void unregister(PayResultCallback payResultCallback) {
            if (mPayResultCallbacks != null && payResultCallback != null) {
                mPayResultCallbacks.remove(payResultCallback);
            }
        }

        public void clear() {
            if (mPayResultCallbacks != null) {
                mPayResultCallbacks.clear();
            }
        }

        @Override
        public void onPayResult(Platform platform, PayResult payResult, @Nullable Bundle data) {
            // A result that arrives with no pending request reaches no callback at all.
            if (mPayRequest != null) {
                // Callbacks hear only results whose platform matches the pending request. Identity
                // comparison is enough here because Platform values are enum constants.
                if (platform == mPayRequest.getPlatform() && mPayResultCallbacks != null) {
                    for (int i = 0; i < mPayResultCallbacks.size(); i++) {
                        mPayResultCallbacks.get(i).onPayResult(platform, payResult, data);
                    }
                }
                // Any result, matching or not, ends the pending request, so a later status can no
                // longer resume it.
                mPayRequest = null;
            }
        }
    }

    /**
     * Holds at most one caller callback; setCallback replaces the previous one, and passing null
     * removes it.
     */
    private class PayPlatformStatusDelegate implements PayPlatformStatusCallback {

        private PayPlatformStatusCallback mCallback;

        public void setCallback(PayPlatformStatusCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onPayPlatformStatus(Platform platform, PayPlatformStatus payPlatformStatus, @Nullable Bundle data) {
            // The caller sees every status, including ones for platforms other than the pending
            // one, before the resume decision below is made.
            if (mCallback != null) {
                mCallback.onPayPlatformStatus(platform, payPlatformStatus, data);
            }
            // Only a status for the pending request's platform resumes or drops that request.
            if (mPayRequest == null || mPayRequest.getPlatform() != platform) {
                return;
            }
            if (payPlatformStatus == PayPlatformStatus.Available) {
                startPayAfterPlatformStatusCheck(mPayRequest);
            } else {
                mPayRequest = null;
            }
        }
    }

}
