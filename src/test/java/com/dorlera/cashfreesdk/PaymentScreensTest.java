/*
 * Robolectric tests that drive each payment screen (web checkout, UPI app list, a wallet app and
 * Google Pay) with the extras a caller passes, then check the txStatus each puts in its result
 * intent. TestGateway's paid flag decides whether the gateway confirms the order. Tests set it to
 * true where they expect success, and the @After method resets it so every test starts unpaid.
 * Screens finish asynchronously, so tests idle the main looper in short sleeps until the activity
 * is finishing before reading the result. Fake apps are registered in the package manager so the
 * UPI and wallet flows find an app to hand off to.
 */
package com.dorlera.cashfreesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.dorlera.cashfreesdk.ui.gpay.GooglePayActivity;
import com.dorlera.cashfreesdk.ui.phonepe.CFPhonePayActivity;
import com.dorlera.cashfreesdk.ui.upi.CFUPIPaymentActivity;
import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;
import com.dorlera.cashfreesdk.ui.web_checkout.CFWebView;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import pay.sdk.core.bridge.js.NetBankingJsBridge;
import pay.sdk.core.bridge.js.PaymentJsBridge;
import pay.sdk.core.bridge.js.SmsJsBridge;
import payment.sdk.internal.data.remote.api.TestGateway;

/** The gateway's screens, started as a caller starts them, over the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    private static Intent order(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("stage", "TEST")
                .putExtra("appId", "app1").putExtra("orderId", "O1").putExtra("orderAmount", "10.00")
                .putExtra("orderCurrency", "INR").putExtra("paymentOption", "");
    }

    /**
     * Up to 100 rounds of idling plus 20 ms, about two seconds. It returns quietly on timeout, and
     * the following assertion then fails.
     */
    private static void idleUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Needs the screen to have called setResult with an intent; otherwise getResultIntent is null
     * and this throws.
     */
    private static String txStatus(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringExtra("txStatus");
    }

    /**
     * Installs package pkg and maps the exact UPI link intent to an activity pkg.Pay labelled pkg,
     * so queries for that intent list the app.
     */
    private static void installUpiApp(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Pay";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = pkg;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("upi://pay?pa=app1%40gateway&pn=app1&tr=O1&am=10.00&cu=INR")), resolve);
    }

    /**
     * Resets the paid flag after every test so a test that set it cannot leak into the next one.
     */
    @After
    public void unpaid() {
        TestGateway.setPaid(false);
    }

    @Test
    public void webCheckoutPostsTheFormAndReturnsTheGatewaysAnswer() throws Exception {
        CFPaymentActivity unpaid = Robolectric.buildActivity(CFPaymentActivity.class, order(CFPaymentActivity.class)).setup().get();
        ShadowWebView web = shadowOf(unpaid.webView);
        // The checkout form is loaded asynchronously; this polls for about two seconds until
        // loadDataWithBaseURL has been called.
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String form = web.getLastLoadDataWithBaseURL().data;
        // The posted form must carry an orderAmount field with the intent's value 10.00.
        assertTrue(form, form.contains("name=\"orderAmount\"") && form.contains("value=\"10.00\""));
        // No log line may mention orderAmount, so the form's fields are kept out of the log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("orderAmount"));
        }
        // the bank page's customer-id template shows, and an OTP page removes it
        CFWebView.setTemplateAvailable(unpaid.webView, true);
        ((NetBankingJsBridge) web.getJavascriptInterface("NBBridge")).showCustIdUI("Customer ID");
        // Bridge calls post their UI work to the main thread; idling runs it so the OTP fragment
        // is there.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(unpaid.getSupportFragmentManager().findFragmentByTag("OtpFragment"));
        ((SmsJsBridge) web.getJavascriptInterface("SMSBridge")).handleOTP("card");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unpaid.getSupportFragmentManager().findFragmentByTag("OtpFragment"));
        ((PaymentJsBridge) web.getJavascriptInterface("PaymentJSInterface"))
                .onResponse("{\"txStatus\":\"SUCCESS\",\"txMsg\":\"ok\"}");
        // The page reports SUCCESS, yet the result is FAILED because the gateway still reports the
        // order unpaid; the page's answer alone does not settle the payment.
        idleUntilFinished(unpaid);
        assertEquals("FAILED", txStatus(unpaid));

        // With the gateway paid, the same kind of page answer ends with RESULT_OK and SUCCESS.
        TestGateway.setPaid(true);
        CFPaymentActivity paid = Robolectric.buildActivity(CFPaymentActivity.class, order(CFPaymentActivity.class)).setup().get();
        ((PaymentJsBridge) shadowOf(paid.webView).getJavascriptInterface("PaymentJSInterface"))
                .onResponse("{\"txStatus\":\"SUCCESS\",\"txMsg\":\"ok\",\"referenceId\":\"9\"}");
        idleUntilFinished(paid);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("SUCCESS", txStatus(paid));
    }

    @Test
    public void webCheckoutCancelAsksThenCancels() throws Exception {
        CFPaymentActivity activity = Robolectric.buildActivity(CFPaymentActivity.class, order(CFPaymentActivity.class)).setup().get();
        // Cancel first asks for confirmation; only the positive button ends the screen with
        // RESULT_CANCELED and CANCELLED.
        activity.findViewById(R.id.cancel_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilFinished(activity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("CANCELLED", txStatus(activity));
    }

    @Test
    public void upiListsTheAppsAndReadsTheAppsAnswer() throws Exception {
        // One UPI app installed, so the bottom sheet has exactly one row to tap.
        installUpiApp("com.example.bank");
        ActivityController<CFUPIPaymentActivity> controller =
                Robolectric.buildActivity(CFUPIPaymentActivity.class, order(CFUPIPaymentActivity.class)).setup();
        CFUPIPaymentActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bottomSheetDialog.isShowing());
        ListView apps = activity.bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
        // populateItems makes the ListView create its rows, so the item click at position 0
        // reaches the adapter.
        shadowOf(apps).populateItems();
        shadowOf(apps).performItemClick(0);
        // Tapping the row starts the UPI intent for result, aimed at that app's package.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.example.bank", started.getComponent().getPackageName());
        // Pausing before the result and resuming after it mirrors leaving for the other app and
        // coming back.
        controller.pause();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS&txnId=1"));
        controller.resume();
        idleUntilFinished(activity);
        // The app answers Status=SUCCESS, but with the gateway unpaid the screen still ends
        // FAILED.
        assertEquals("FAILED", txStatus(activity));
    }

    @Test
    public void phonePeOpensTheAppAndVerifies() throws Exception {
        // The wallet app's package is installed and the gateway is marked paid. An OK result with
        // an empty intent then ends in SUCCESS, so the outcome comes from the gateway and not from
        // the app's extras.
        installUpiApp("com.phonepe.app.preprod");
        TestGateway.setPaid(true);
        CFPhonePayActivity activity = Robolectric.buildActivity(CFPhonePayActivity.class, order(CFPhonePayActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult phonePe = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.phonepe.app.preprod", phonePe.intent.getPackage());
        shadowOf(activity).receiveResult(phonePe.intent, Activity.RESULT_OK, new Intent());
        idleUntilFinished(activity);
        assertEquals("SUCCESS", txStatus(activity));
    }

    @Test
    public void googlePayChecksReadinessThenStartsThePayment() throws Exception {
        // With no Google Pay package installed, the readiness check fails and the screen ends
        // FAILED without starting a payment.
        GooglePayActivity notReady = Robolectric.buildActivity(GooglePayActivity.class, order(GooglePayActivity.class)).setup().get();
        idleUntilFinished(notReady);
        assertEquals("FAILED", txStatus(notReady));

        // Once the package is present, the screen starts an ACTION_PAY intent; a cancelled answer
        // ends the screen with CANCELLED.
        installUpiApp(PaymentsClient.GOOGLE_PAY_PACKAGE);
        GooglePayActivity activity = Robolectric.buildActivity(GooglePayActivity.class, order(GooglePayActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gPay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentsClient.ACTION_PAY, gPay.intent.getAction());
        shadowOf(activity).receiveResult(gPay.intent, Activity.RESULT_CANCELED, null);
        idleUntilFinished(activity);
        assertEquals("CANCELLED", txStatus(activity));
    }
}
