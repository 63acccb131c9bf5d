// Stand-in for the payment gateway SDK's "NBBridge": the bank login page's calls are handed to the
// checkout screen on the UI thread.
package pay.sdk.core.bridge.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class NetBankingJsBridge {

    private final NetBankingListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetBankingJsBridge(NetBankingListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void showCustIdUI(final String custIdLabel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.showCustIdUI(custIdLabel);
            }
        });
    }

    @JavascriptInterface
    public void navFromCustIDScr(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.navFromCustIDScr(message);
            }
        });
    }

    @JavascriptInterface
    public void loginTriggered() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loginTriggered();
            }
        });
    }
}
