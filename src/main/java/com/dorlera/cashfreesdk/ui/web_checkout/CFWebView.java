/*
 * WebView for checkout that builds the payment form from a raw HTML template and loads it, keeps a
 * flag for whether the page has an action template, and calls named JavaScript functions in the
 * page for net-banking login and customer IDs. Those calls log through paymentEventLog, so
 * setPaymentEventLog must run before them, as CFPaymentActivity.loadData does.
 */
package com.dorlera.cashfreesdk.ui.web_checkout;

import pay.sdk.core.data.analytics.PaymentEventLog;
import pay.sdk.core.model.PaymentConstants;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.dorlera.cashfreesdk.R;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CFWebView extends WebView {

    public static final String HIDE_HEADER_TRUE = "1";
    public static final String CF_PAYMENT_JS_INTERFACE = "PaymentJSInterface";
    public static final String APP_VERSION = "appVersion";
    public static final String HIDE_HEADER = "hideHeader";
    /**
     * Extras whose keys start with this prefix are left out of the form.
     */
    public static final String FB = "_fb";
    public String lastUrl = "";
    public String sessionKey = "";
    /**
     * Written through the static setTemplateAvailable and read by the activity before it shows
     * native UI.
     */
    public boolean templateAvailable;
    public PaymentEventLog paymentEventLog;

    public CFWebView(Context context) {
        super(context);
    }

    public CFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CFWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CFWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * load checkout form into webview
     */
    public static void loadCheckoutForm(CFWebView view, Bundle mParams) {
        // Any stage other than exactly PROD, including a missing one, selects the test endpoint.
        String endPoint = "PROD".equals(mParams.getString("stage")) ?
                view.getContext().getText(R.string.endpoint_prod).toString() :
                view.getContext().getText(R.string.endpoint_test).toString();
        InputStream formStream = view.getResources().openRawResource(R.raw.cashfree_pay_form);
        StringBuilder formDataBuilder = new StringBuilder();
        // Lines are joined with no separator, so the template's markup must not depend on line
        // breaks.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(formStream))) {
            String line;
            while ((line = in.readLine()) != null)
                formDataBuilder.append(line);
        } catch (IOException e) {
            /* read errors are ignored, the form read so far is used */
        }

        StringBuilder paramBuilder = new StringBuilder();
        // Each remaining extra becomes a hidden input with its value HTML-encoded; for example key
        // amount with value 10 gives an input named amount with value 10, and a double quote in a
        // value becomes &quot;.
        for (String key : mParams.keySet()) {
            if (!key.startsWith(FB)) /* ------------- do not add _fb data - add only payment data */
                paramBuilder.append(String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>", key,
                        TextUtils.htmlEncode(String.valueOf(mParams.get(key)))));
        }
        paramBuilder.append(String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>", HIDE_HEADER, HIDE_HEADER_TRUE))
                .append(String.format("<input type=\"hidden\" name=\"%s\" value=\"%s\"/>", APP_VERSION, "1.4.9.9"));

        // The template is itself a format string: its first %s takes the endpoint and its second
        // the inputs, so any literal percent sign in it must be written as %%.
        String formData = String.format(formDataBuilder.toString(), endPoint, paramBuilder.toString());
        Log.d("CFWebView", "Form " + endPoint);
        view.loadDataWithBaseURL("", formData, "text/html", Xml.Encoding.UTF_8.name(), "");
    }

    /**
     * Returns the value it stored so callers can use it inline.
     */
    public static boolean setTemplateAvailable(CFWebView view, boolean available) {
        view.templateAvailable = available;
        return available;
    }

    public boolean isTemplateAvailable() {
        Log.d("CFWebView", "actionTemplateAvailable :" + templateAvailable);
        return templateAvailable;
    }

    public void loginTriggered(String originUrl) {
        paymentEventLog.logEvent(PaymentConstants.Event.NB_LOGIN_TRIG);
        // Below API 19 the event is still logged but the page is not told.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            evaluateJavascript(" loginTriggered(" + JSONObject.quote(originUrl) + ");", null);
    }

    public void setCustomerID(String custID, String originURL) {
        // An empty ID or an API level below 19 skips both the log and the JS call; custID must be
        // non-null for isEmpty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !custID.isEmpty()) {
            paymentEventLog.logEvent(PaymentConstants.Event.SET_SAVED_CUST_ID);
            evaluateJavascript(" handleCustId(" + JSONObject.quote(custID) + ", " + JSONObject.quote(originURL) + ");", null);
        }
    }

    public void setPaymentEventLog(PaymentEventLog paymentEventLog) {
        this.paymentEventLog = paymentEventLog;
    }
}
