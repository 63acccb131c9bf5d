// Stand-in for the payment gateway SDK: without the checkout helper script the page's action
// templates are off, and the checkout form is loaded all the same (on the UI thread).
package pay.sdk.core.ui.checkout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlera.cashfreesdk.ui.web_checkout.CFWebView;

public class SdkUtilFailureCallback {

    private final CFWebView webView;
    private final Bundle params;

    public SdkUtilFailureCallback(CFWebView webView, Bundle params) {
        this.webView = webView;
        this.params = params;
    }

    public void onFailure(String error) {
        Log.d("SdkUtil", "helper script not loaded: " + error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CFWebView.setTemplateAvailable(webView, false);
                CFWebView.loadCheckoutForm(webView, params);
            }
        });
    }
}
