// Stand-in for the payment gateway SDK: the checkout screen's answer and page-progress callbacks.
package pay.sdk.core.bridge.js;

import java.util.Map;

public interface PaymentResultListener {
    void onPaymentResponse(Map<String, String> response);

    void showActionTemplate(int progress, int loadedUri);
}
