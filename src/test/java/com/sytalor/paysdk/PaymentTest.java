/*
 * Robolectric tests for the AXFPay singleton across its Alipay, WeChat Pay and UnionPay platforms.
 * setUp registers a result callback and a platform-status callback that append what they receive
 * to lists. Each test builds PayRequests and waits on those lists with waitFor. It then checks the
 * mapped PayResult, its bundle, the activities started and whether PaymentActivity finished.
 * tearDown disposes the singleton between tests; the last tests show that after dispose a pending
 * request starts nothing and delivers nothing.
 */
package com.sytalor.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sytalor.paysdk.platform.alipay.AliPayParameter;
import com.sytalor.paysdk.platform.unionpay.UnionPayParameter;
import com.sytalor.paysdk.platform.wechatpay.WechatPayParameter;
import com.unionpay.UPPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Each entry is {platform, result, bundle} as the result callback received it.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final List<Object[]> statuses = new ArrayList<>();
    private Activity activity;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AXFPay.getInstance().register((platform, result, bundle) -> {
            // Fails on any result delivered off the main looper, which checks that background pay
            // work hands its answer back to the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add(new Object[]{platform, result, bundle});
        });
        AXFPay.getInstance().setPayPlatformStatusCallback((platform, status, bundle) ->
                statuses.add(new Object[]{platform, status, bundle}));
    }

    @After
    public void tearDown() {
        AXFPay.getInstance().dispose();
    }

    /**
     * Pumps the main looper and sleeps 10 ms up to 500 times, about five seconds, until the list
     * has an entry, then idles once more. It returns quietly on timeout, leaving the following
     * asserts to fail.
     */
    private void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayRunsOffTheMainThreadAndDeliversTheMappedResult() throws Exception {
        AliPayParameter parameter = new AliPayParameter().appId("2021000001")
                .signType(AliPayParameter.SignType.RSA2).bizContent("{\"total_amount\":\"0.01\"}");
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.AliPay).payParameter(parameter).build());
        // pay() returns before any result, since the Alipay call runs on another thread.
        assertTrue(results.isEmpty());
        waitFor(results);

        assertEquals(1, results.size());
        assertEquals(Platform.AliPay, results.get(0)[0]);
        assertEquals(PayResult.Cancel, results.get(0)[1]);
        // The resultStatus "6001" in the bundle is what is mapped to Cancel here.
        assertEquals("6001", ((Bundle) results.get(0)[2]).getString("resultStatus"));
        // get() builds the order string from the builder's fields, including the app id and the
        // trade method.
        assertTrue(parameter.get().contains("app_id=2021000001") && parameter.get().contains("method=alipay.trade.app.pay"));
    }

    private void payWithWechatInstalled() throws InterruptedException {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // Installed before pay is called; with it the status reported below is Available, while
        // the last WeChat test shows Unavailable without it.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D41);
        shadowOf(app.getPackageManager()).installPackage(wechat);

        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.WechatPay).initParameter("appid", "wx123")
                .payParameter(new WechatPayParameter().appId("wx123").prepayId("wx20261217")).build());
        // Waits for the status callback, which this path reports before any result.
        waitFor(statuses);
    }

    @Test
    public void wechatPayIsAvailableWhenWechatIsInstalledAndItsAnswerFinishesTheEntryActivity() throws Exception {
        payWithWechatInstalled();
        assertEquals(PayPlatformStatus.Available, statuses.get(0)[1]);

        Intent answer = shadowOf(app).getNextStartedActivity();
        // The pay request opens the app's wxapi entry activity; the test then builds
        // PaymentActivity from that intent to play its part.
        assertEquals("com.norlatro.itfer.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        ActivityController<PaymentActivity> entry = Robolectric.buildActivity(PaymentActivity.class, answer).setup();
        waitFor(results);

        assertEquals(PayResult.Cancel, results.get(0)[1]);
        // With no errCode extra the entry reports -2, shows it in a toast, maps it to Cancel and
        // finishes.
        assertEquals("onPayFinish, errCode = -2", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void anotherWechatErrorReachesTheCallerAndAStatusAfterDisposeStartsNothing() throws Exception {
        payWithWechatInstalled();
        // errCode -3 is mapped to Error rather than Cancel.
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("errCode", -3);
        Robolectric.buildActivity(PaymentActivity.class, answer).setup();
        waitFor(results);
        assertEquals(PayResult.Error, results.get(0)[1]);

        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.WechatPay).initParameter("appid", "wx123")
                .payParameter(new WechatPayParameter().appId("wx123").prepayId("wx20261218")).build());
        // Disposing right after pay, before the main looper runs, keeps the entry activity from
        // starting.
        AXFPay.getInstance().dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void paymentActivityWithoutAKnownPlatformFinishes() {
        // Without an intent naming a platform, PaymentActivity finishes at once.
        assertTrue(Robolectric.buildActivity(PaymentActivity.class).setup().get().isFinishing());

        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = PaymentActivity.class.getName();
        info.metaData = new Bundle();
        // A platform named in the activity's metadata that the SDK does not know also makes it
        // finish.
        info.metaData.putString("platform", "PayPal");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        assertTrue(Robolectric.buildActivity(PaymentActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wechatPayIsUnavailableWithoutAnAppidOrWithoutWechat() throws Exception {
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.WechatPay)
                .payParameter(new WechatPayParameter()).build());
        waitFor(statuses);
        assertEquals(PayPlatformStatus.Unavailable, statuses.get(0)[1]);
        assertEquals("WechatPay needs InitParameter.APPID to initialization", ((Bundle) statuses.get(0)[2]).getString("msg"));

        // Cleared so that waitFor waits for the second request's status rather than returning on
        // the first.
        statuses.clear();
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.WechatPay).initParameter("appid", "wx123")
                .payParameter(new WechatPayParameter()).build());
        waitFor(statuses);
        assertEquals(PayPlatformStatus.Unavailable, statuses.get(0)[1]);
        // With an appid but no WeChat package installed, the platform is still Unavailable and
        // nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unionPayRunsInPaymentActivityAndMapsItsPayResult() throws Exception {
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.UnionPay).initParameter("union_pay_mode", "01")
                .payParameter(new UnionPayParameter("tn-201").setSpId("sp")).build());
        // UnionPay runs through PaymentActivity, which is started from the caller with the
        // Platform extra.
        Intent delegate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Platform.UnionPay, delegate.getSerializableExtra("Platform"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, delegate).setup().get();
        Intent toUnionPay = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals("tn-201", toUnionPay.getStringExtra("orderInfo"));
        // The order number from UnionPayParameter and the mode init parameter are passed on to
        // UPPayActivity.
        assertEquals("01", toUnionPay.getStringExtra("mode"));
        UPPayActivity unionPay = Robolectric.buildActivity(UPPayActivity.class, toUnionPay).setup().get();
        // Hands UPPayActivity's result back to PaymentActivity, whose pay_result "cancel" maps to
        // Cancel.
        shadowOf(payment).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        waitFor(results);

        assertEquals(PayResult.Cancel, results.get(0)[1]);
        assertEquals("cancel", ((Bundle) results.get(0)[2]).getString("pay_result"));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void incompleteRequestsAreRefusedAndCallbacksFollowRegistration() throws Exception {
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.UnionPay).build());
        AXFPay.getInstance().pay(new PayRequest.Builder(activity).payParameter(new UnionPayParameter("tn")).build());
        // A request with no pay parameter, one with no platform and one with a null activity are
        // each refused: no activity starts and no status is reported.
        AXFPay.getInstance().pay(new PayRequest.Builder(null, Platform.UnionPay).payParameter(new UnionPayParameter("tn")).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(statuses.isEmpty());

        List<PayResult> second = new ArrayList<>();
        com.sytalor.paysdk.callback.PayResultCallback callback = (platform, result, bundle) -> second.add(result);
        AXFPay.getInstance().register(callback);
        // Registering the same callback twice still delivers each result to it once, as the count
        // of 1 shows.
        AXFPay.getInstance().register(callback);
        AliPayParameter order = new AliPayParameter("app_id=1&biz_content=x");
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.AliPay).payParameter(order).build());
        waitFor(results);
        assertEquals(1, second.size());

        AXFPay.getInstance().unregister(callback);
        results.clear();
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.AliPay).payParameter(order).build());
        waitFor(results);
        assertEquals(1, results.size());
        // After unregister only setUp's callback gets the second result; the other list stays at
        // one entry.
        assertEquals(1, second.size());

        AXFPay.getInstance().dispose();
        results.clear();
        AXFPay.getInstance().pay(new PayRequest.Builder(activity, Platform.AliPay).payParameter(order).build());
        // A fixed wait replaces waitFor here, since no result should come and waitFor would spend
        // its full five seconds.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
