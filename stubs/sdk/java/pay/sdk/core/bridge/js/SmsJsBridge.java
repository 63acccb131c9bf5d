// Stand-in for the payment gateway SDK's "SMSBridge": no SMS is read; the page's OTP calls are
// handed to the checkout screen on the UI thread.
package pay.sdk.core.bridge.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class SmsJsBridge {

    private final OtpListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SmsJsBridge(OtpListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void handleOTP(final String cardQuery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.handleOTP(cardQuery);
            }
        });
    }

    @JavascriptInterface
    public void hideActionUI() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.hideActionUI();
            }
        });
    }
}
