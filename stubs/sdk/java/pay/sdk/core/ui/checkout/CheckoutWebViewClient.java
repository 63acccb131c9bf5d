// Stand-in for the payment gateway SDK: when a checkout page has loaded, it keeps its URL and hides
// the screen's loader and progress bar.
package pay.sdk.core.ui.checkout;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlera.cashfreesdk.R;
import com.dorlera.cashfreesdk.ui.web_checkout.CFWebView;

public class CheckoutWebViewClient extends WebViewClient {

    private final CFWebView webView;
    private final Activity activity;

    public CheckoutWebViewClient(CFWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.lastUrl = url;
        activity.findViewById(R.id.loader).setVisibility(View.GONE);
        activity.findViewById(R.id.progress_web_view).setVisibility(View.GONE);
    }
}
