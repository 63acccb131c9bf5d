// Stand-in for the payment gateway SDK: with the checkout helper script fetched, the page's action
// templates are on when the script has content (the stand-in's is empty, so they stay off) and
// the checkout form is loaded (on the UI thread).
package pay.sdk.core.ui.checkout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorlera.cashfreesdk.ui.web_checkout.CFWebView;

public class SdkUtilSuccessCallback {

    private final CFWebView webView;
    private final Bundle params;

    public SdkUtilSuccessCallback(CFWebView webView, Bundle params) {
        this.webView = webView;
        this.params = params;
    }

    public void onSuccess(final String script) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CFWebView.setTemplateAvailable(webView, !script.isEmpty());
                CFWebView.loadCheckoutForm(webView, params);
            }
        });
    }
}
