// Stand-in for the payment gateway's server API (billing). Nothing is sent anywhere. Starting a
// payment answers with the data each screen reads, built from the screen's payment params.
// Verifying a payment answers unpaid (txStatus FAILED); only a test may switch it to paid: the
// switch has no setter here, and the tests' TestGateway, in this package, sets it.
package payment.sdk.internal.data.remote.api;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentApi {

    public enum PaymentType { UPI, PHONE_PE, GPAY }

    /** Set by tests alone: verification answers paid (SUCCESS) while this is set. */
    static volatile boolean paidForTests;

    public static boolean isPaid() {
        return paidForTests;
    }

    /** The answer to starting a payment: payLink (UPI), data.data.redirectURL (PhonePe) or gpay. */
    public static JSONObject initiate(PaymentType type, Bundle params) throws JSONException {
        String payLink = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", value(params, "appId") + "@gateway")
                .appendQueryParameter("pn", value(params, "appId"))
                .appendQueryParameter("tr", value(params, "orderId"))
                .appendQueryParameter("am", value(params, "orderAmount"))
                .appendQueryParameter("cu", currency(params))
                .build().toString();
        JSONObject answer = new JSONObject();
        switch (type) {
            case UPI:
                answer.put("payLink", payLink);
                break;
            case PHONE_PE:
                answer.put("data", new JSONObject().put("data", new JSONObject().put("redirectURL", payLink)));
                break;
            case GPAY:
                JSONObject request = new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                        .put("allowedPaymentMethods", new JSONArray().put(new JSONObject().put("type", "UPI")
                                .put("parameters", new JSONObject().put("payLink", payLink))))
                        .put("transactionInfo", new JSONObject().put("transactionId", value(params, "orderId"))
                                .put("totalPrice", value(params, "orderAmount"))
                                .put("currencyCode", currency(params)));
                answer.put("gpay", request.toString());
                break;
        }
        return answer;
    }

    /** The gateway's status of the order in params: unpaid unless a test set it paid. */
    public static Map<String, String> verify(Bundle params) {
        Map<String, String> result = new HashMap<>();
        result.put("orderId", value(params, "orderId"));
        result.put("orderAmount", value(params, "orderAmount"));
        result.put("txStatus", paidForTests ? "SUCCESS" : "FAILED");
        result.put("txMsg", paidForTests ? "Payment received" : "Payment not received");
        return result;
    }

    private static String value(Bundle params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String currency(Bundle params) {
        String currency = value(params, "orderCurrency");
        return currency.isEmpty() ? "INR" : currency;
    }
}
