// Stand-in for the payment gateway SDK's "PaymentJSInterface" bridge: the checkout page hands its
// answer, a JSON object of strings (txStatus, txMsg, ...), to onResponse. As the stand-in gateway
// answers unpaid, a SUCCESS is passed on only while a test has switched it to paid (TestGateway);
// otherwise it becomes FAILED.
package pay.sdk.core.bridge.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import payment.sdk.internal.data.remote.api.PaymentApi;

public class PaymentJsBridge {

    private final PaymentResultListener listener;

    public PaymentJsBridge(PaymentResultListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onResponse(String json) {
        final Map<String, String> response = new HashMap<>();
        try {
            JSONObject answer = new JSONObject(json);
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                response.put(key, answer.getString(key));
            }
        } catch (JSONException e) {
            response.clear(); /* an unreadable answer reaches the screen without a txStatus */
        }
        if ("SUCCESS".equals(response.get("txStatus")) && !PaymentApi.isPaid()) {
            response.put("txStatus", "FAILED");
            response.put("txMsg", "Payment not received");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentResponse(response);
            }
        });
    }
}
