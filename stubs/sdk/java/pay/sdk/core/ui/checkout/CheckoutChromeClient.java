// Stand-in for the payment gateway SDK: reports the checkout page's loading progress, with the
// hash of the page's URL as loadedUri, to the screen.
package pay.sdk.core.ui.checkout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import pay.sdk.core.bridge.js.PaymentResultListener;

public class CheckoutChromeClient extends WebChromeClient {

    private final PaymentResultListener listener;

    public CheckoutChromeClient(PaymentResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        String url = view.getUrl();
        listener.showActionTemplate(newProgress, url == null ? 0 : url.hashCode());
    }
}
