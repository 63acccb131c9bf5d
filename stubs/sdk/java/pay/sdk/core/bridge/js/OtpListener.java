// Stand-in for the payment gateway SDK: the checkout screen's OTP callbacks.
package pay.sdk.core.bridge.js;

public interface OtpListener {
    void handleOTP(String cardQuery);

    void hideActionUI();
}
