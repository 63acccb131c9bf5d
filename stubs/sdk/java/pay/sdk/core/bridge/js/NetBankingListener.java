// Stand-in for the payment gateway SDK: the checkout screen's net-banking login callbacks.
package pay.sdk.core.bridge.js;

public interface NetBankingListener {
    void navFromCustIDScr(String message);

    void showCustIdUI(String custIdLabel);

    void loginTriggered();
}
